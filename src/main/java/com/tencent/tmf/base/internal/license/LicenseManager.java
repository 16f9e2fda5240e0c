package com.tencent.tmf.base.internal.license;

/**
 * The TMF SDK licence. No licence is issued to this build and no licence server is reachable, so the licence is
 * never valid and has expired.
 */
public class LicenseManager {
    private static final LicenseManager INSTANCE = new LicenseManager();

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public boolean isValid() {
        return false;
    }

    public long getExpiry() {
        return 0L;
    }
}
