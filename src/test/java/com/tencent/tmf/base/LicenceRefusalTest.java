/*
 * Checks LiService with no setup: the static liCheck must return false, and a new instance's
 * expiry time must lie before the current time.
 */
package com.tencent.tmf.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.tmf.base.api.ath.LiService;

import org.junit.Test;

public class LicenceRefusalTest {

    @Test
    public void theTmfLicenceIsRefusedAndExpired() {
        assertFalse(LiService.liCheck());
        assertTrue(new LiService().getExpiryTime() < System.currentTimeMillis());
    }
}
