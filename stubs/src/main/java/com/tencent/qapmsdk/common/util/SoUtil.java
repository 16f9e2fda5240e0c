// Stand-in for an internal of the QAPM APM SDK (outside code, not served): called members only.
package com.tencent.qapmsdk.common.util;

public class SoUtil {
    public static final SoLoader soLoader = new SoLoader();

    public static class SoLoader {
        /** Loads the native library; false where it is missing. */
        public boolean load(String soName) {
            try {
                System.loadLibrary(soName);
                return true;
            } catch (Throwable t) {
                return false;
            }
        }
    }
}
