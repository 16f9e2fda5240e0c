/*
 * Stand-in for the Monet video renderer SDK (a closed native GPU renderer that cannot be had here): a plain stand-in
 * that lets the app's Monet wrapper (app.monet, app.monet2) run. It renders nothing.
 */
package com.tencent.monet.process.common;

public final class MonetNativeLibraryLoader {
    private MonetNativeLibraryLoader() {
    }

    /** The renderer's native library is not on this machine, so loading it always fails. */
    public static void loadLibIfNeeded() {
        throw new UnsupportedOperationException("Monet native library not available");
    }
}
