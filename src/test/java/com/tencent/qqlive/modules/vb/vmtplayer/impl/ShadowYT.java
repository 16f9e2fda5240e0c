package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The licence verifier's native library ("native-ytlib") on the host: it verifies nothing, so op() reports "not
 * verified" (non-zero) and def() refuses the 8K gate.
 */
@Implements(className = "com.tencent.qqlive.modules.vb.vmtplayer.impl.YT", isInAndroidSdk = false)
public class ShadowYT {
    @Implementation
    protected static int op() {
        return 1;
    }

    @Implementation
    protected static boolean def() {
        return false;
    }
}
