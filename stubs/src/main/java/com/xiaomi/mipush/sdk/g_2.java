// Stand-in for the vendor push SDK (a push service: not rebuilt here). It connects to no vendor server; the TMF push
// code runs through it on any device.
// The registration entry (the SDK's obfuscated name, as the caller names it): registers with no server.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class g_2 {
    public static void a(Context context, String appId, String appKey) {
    }
}
