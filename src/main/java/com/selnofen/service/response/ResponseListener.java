package com.selnofen.service.response;

/**
 * Receives the result of a server call: the response on success, the error otherwise.
 */
public interface ResponseListener<T> {

    void onSuccess(T response);

    void onFail(Throwable throwable);
}
