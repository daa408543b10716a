// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a failed Weibo
// request.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }

    public WeiboException(String message, Throwable cause) {
        super(message, cause);
    }
}
