package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On the host the licence verifier's native library is the ShadowYT stand-in, so there is no library file for
 * PlayerNativeInit's static System.loadLibrary to load; init and verify run as they are.
 */
@Implements(className = "com.tencent.qqlive.modules.vb.vmtplayer.impl.PlayerNativeInit", isInAndroidSdk = false)
public class ShadowPlayerNativeInit {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
