// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). There is no SIM on this
// machine: every token request answers a failure code, and no authorization page opens.
package com.cmic.sso.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface LoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObject);

    void onLoginClickComplete(Context context, JSONObject jsonObject);
}
