// Stand-in for the vendor push SDK (a push service: not rebuilt here). It connects to no vendor server; the TMF push
// code runs through it on any device.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    /** Result code of a call that HMS is not present to serve. */
    public static final int NO_HMS = -1005;
    public static boolean sAllowResolve;

    public static boolean init(Application application) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(NO_HMS);
        }
    }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NO_HMS);
            }
        }
    }
}
