/*
 * Thin facade over the LicenseManager singleton. liCheck reports validity as a static call, while
 * getExpiryTime needs an instance.
 */
package com.tencent.tmf.base.api.ath;

import com.tencent.tmf.base.internal.license.LicenseManager;

public final class LiService {
    public static boolean liCheck() {
        return LicenseManager.getInstance().isValid();
    }

    public long getExpiryTime() {
        return LicenseManager.getInstance().getExpiry();
    }
}
