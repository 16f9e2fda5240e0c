// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.core;

import android.app.Activity;
import android.content.Context;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PhoneNumberCertificationCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();
    public TokenCallback tokenCallback;
    public UIConfigBuild uiConfigBuild;
    public String operatorType;
    public PhoneNumberCertificationCallback phoneNumberCertificationCallback;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitCallback callback) {
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public void preLogin(Activity activity, PreLoginCallback callback) {
        if (callback != null) {
            callback.onPreLoginFailure("no SIM card");
        }
    }

    public void login(Activity activity, TokenCallback callback, UIConfigBuild config) {
        tokenCallback = callback;
        uiConfigBuild = config;
        if (callback != null) {
            callback.onTokenFailureResult("no SIM card");
        }
    }

    public void closeOauthPage() {
    }
}
