/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is installed here. */
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String mUid;
    private String mAccessToken;
    private String mRefreshToken;

    public String getUid() {
        return mUid;
    }

    public void setUid(String uid) {
        this.mUid = uid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }
}
