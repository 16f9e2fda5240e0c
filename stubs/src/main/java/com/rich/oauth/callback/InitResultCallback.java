// Stand-in for the carrier one-click login SDK (a sign-in service: not rebuilt here). Init succeeds; there is no
// SIM on this machine, so pre-login and login fail and the app takes its SMS path.
package com.rich.oauth.callback;

import rich.InitResultBean;

public interface InitResultCallback {
    void initResultSuccess(InitResultBean bean);

    void initFailure(String error);
}
