/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.api;

public class TVKUserInfo {
    private String mUin;
    private String mLoginCookie;
    private boolean mVip;

    public TVKUserInfo() {
    }

    public TVKUserInfo(String uin, String loginCookie) {
        mUin = uin;
        mLoginCookie = loginCookie;
    }

    public String getUin() {
        return mUin;
    }

    public void setUin(String uin) {
        mUin = uin;
    }

    public String getLoginCookie() {
        return mLoginCookie;
    }

    public void setLoginCookie(String loginCookie) {
        mLoginCookie = loginCookie;
    }

    public boolean isVip() {
        return mVip;
    }

    public void setVip(boolean vip) {
        mVip = vip;
    }
}
