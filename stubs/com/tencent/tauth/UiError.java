// Stand-in for the QQ Connect SDK (com.tencent.tauth), which no registry serves: a failed QQ request.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
