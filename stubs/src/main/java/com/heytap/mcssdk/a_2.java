// Stand-in for the vendor push SDK (a push service: not rebuilt here). It connects to no vendor server; the TMF push
// code runs through it on any device.
// The push manager under the SDK's obfuscated name, as the caller names it: c() tells whether the device supports
// the service (never here), a() gives the manager, a(...) registers, e() unregisters.
package com.heytap.mcssdk;

import android.content.Context;

import com.heytap.mcssdk.callback.PushCallback;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public static boolean c(Context context) {
        return false;
    }

    public void a(Context context, String appKey, String appSecret, PushCallback callback) {
    }

    public void e() {
    }
}
