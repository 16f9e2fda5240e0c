// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface ModelCallback {
    void onLoginClickStart(Context context, JSONObject json);

    void onLoginClickComplete(Context context, JSONObject json);

    void onBackPressedListener();

    void onCheckBoxChecked(Context context, JSONObject json);

    void onGetAccessCodeSuccessResult(String msg, int requestCode);

    void onGetAccessCodeFailureResult(String error, int requestCode);

    void onSuccessResult(String result, int requestCode);

    void onFailureResult(String error, int requestCode);

    void onPreLoginSuccessResult(String result, int requestCode);

    void onPreLoginFailuresResult(String error, int requestCode);

    void onOtherLoginWayResult(int type);
}
