package com.melvalin;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The media engine's native library ("melvalin") on the host, where no library file exists; Robolectric makes the
 * System.loadLibrary of a shadowed class a no-op. Its one native, the engine instance, is a plain handle: the media
 * work itself runs in the org.webrtc stand-in.
 */
@Implements(className = "com.melvalin.MELVALIN", isInAndroidSdk = false)
public class ShadowMELVALIN {
    @Implementation
    protected static long nativeCreateMELVALIN(MELVALIN instance, Context appContext) {
        return 1;
    }
}
