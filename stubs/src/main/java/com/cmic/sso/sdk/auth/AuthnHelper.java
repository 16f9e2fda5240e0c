// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). There is no SIM on this
// machine: every token request answers a failure code, and no authorization page opens.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.view.AuthThemeConfig;
import com.cmic.sso.sdk.view.LoginPageInListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** The stand-in's answer to every token request: no SIM card, so no carrier number. */
    public static final int CODE_NO_SIM = 200010;
    private static AuthnHelper instance;
    private AuthThemeConfig themeConfig;
    private LoginPageInListener pageInListener;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        themeConfig = config;
    }

    public void setPageInListener(LoginPageInListener listener) {
        pageInListener = listener;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int timeoutMs) {
        fail(listener);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        fail(listener);
    }

    private static void fail(TokenListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", String.valueOf(CODE_NO_SIM)).put("resultDesc", "no SIM card");
        } catch (JSONException ignored) {
        }
        listener.onGetTokenComplete(0, result);
    }
}
