// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.callback;

public interface TokenResultCallback {
    void getTokenSuccess(String result);

    void getTokenFailure(String error);
}
