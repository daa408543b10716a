// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: an ad error.
package com.qq.e.comm.util;

public class AdError {
    /** The code the stand-in answers every request with: no ad to show. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** The error every request of the stand-in ends with. */
    public static AdError noAd() {
        return new AdError(NO_AD, "没有广告");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
