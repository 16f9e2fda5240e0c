/* Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is installed here. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String mAppKey;
    private final String mRedirectUrl;
    private final String mScope;

    /**
     * Ignores context; the SDK reads the package name from it.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.mAppKey = appKey;
        this.mRedirectUrl = redirectUrl;
        this.mScope = scope;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public String getScope() {
        return mScope;
    }
}
