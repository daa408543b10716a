/*
 * Receives an HttpAsyncTask's outcome: the body on 200, and otherwise the code and text.
 */
package com.jalrarel.sdk.http;

public interface HttpCallback {
	void onSuccess(String response);

	void onFailure(int httpCode, String respString);
}
