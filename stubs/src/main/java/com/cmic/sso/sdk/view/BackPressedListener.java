// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). There is no SIM on this
// machine: every token request answers a failure code, and no authorization page opens.
package com.cmic.sso.sdk.view;

public interface BackPressedListener {
    void onBackPressed();
}
