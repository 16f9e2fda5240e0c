// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.common.thread;

import android.os.Looper;

public class MainLooperProvider {
    public static Looper looper() {
        return Looper.getMainLooper();
    }
}
