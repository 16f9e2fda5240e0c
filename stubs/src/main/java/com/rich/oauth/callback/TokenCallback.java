// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.callback;

import android.content.Context;

import org.json.JSONObject;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);

    void onLoginClickStart(Context context, JSONObject carrierName);

    void onLoginClickComplete(Context context, JSONObject carrierName);

    void onCheckboxChecked(Context context, JSONObject carrierName);

    void onOtherLoginWayResult();

    void onBackPressedListener();
}
