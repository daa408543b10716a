// Stand-in for the QQ Connect SDK (com.tencent.connect), which no registry serves: the token of a
// QQ sign-in as the app stores and reads it.
package com.tencent.connect.auth;

public class QQToken {
    private String appId;
    private String accessToken;
    private String openId;
    private long expireTimeInMillis = -1;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @param expiresIn seconds until the token expires, or null when unknown
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        expireTimeInMillis = -1;
        if (expiresIn != null && !expiresIn.isEmpty()) {
            try {
                expireTimeInMillis = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
            } catch (NumberFormatException e) {
                expireTimeInMillis = -1;
            }
        }
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExpireTimeInMillis() {
        return expireTimeInMillis;
    }

    /** A token is valid when it is set and not known to have expired. */
    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty()
                && (expireTimeInMillis < 0 || System.currentTimeMillis() < expireTimeInMillis);
    }
}
