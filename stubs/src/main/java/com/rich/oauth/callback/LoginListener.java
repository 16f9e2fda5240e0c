// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface LoginListener {
    void onLoginClickStart(Context context, JSONObject json);

    void onLoginClickComplete(Context context, JSONObject json);

    void onBackPressedListener();

    void onCheckboxChecked(Context context, JSONObject json);

    void onAccesscodeSuccessListener(String msg, int requestCode);

    void onAccesscodeFailureListener(String error, int requestCode);

    void onLoginSuccessListener(String result, int requestCode);

    void onLoginFailureListener(String error, int requestCode);

    void onPreLoginSuccessListener(String result, int requestCode);

    void onPreLoginFailureListener(String error, int requestCode);

    void onLoginOtherWayListener(int type);
}
