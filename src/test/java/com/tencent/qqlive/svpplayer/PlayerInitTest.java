package com.tencent.qqlive.svpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.capability.AppContext;
import app.log2.TDLog;

/**
 * Start-up as SplashActivity does it: svpplayer init with the licence asset sets up the file log,
 * AppContext and the player core; a second init is ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class PlayerInitTest {
    @Test
    public void initWritesTheLogFileAndSetsUpTheCore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputStream licence = app.getAssets().open("license_1562_2023-01-08.lic");
        PlayerInitConfig config = new PlayerInitConfig(app)
                .setDebug(false)
                .setLicense(licence, "key");
        TestPlayer.forgetInit();
        PlayerInitTaskKt.init(config);
        assertTrue(PlayerInitTaskKt.isPlayerInited());
        assertEquals(app, AppContext.getApplication());
        assertEquals(false, VMTPlayerInitConfig.getIsDebug());

        TDLog.warn("PlayerInitTest", "hello from the test");
        TDLog.getLogger().flush();
        File dir = new File(app.getFilesDir(), "log");
        File[] files = dir.listFiles();
        assertTrue("log dir has files", files != null && files.length > 0);
        boolean found = false;
        for (File f : files) {
            if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("hello from the test")) {
                found = true;
            }
        }
        assertTrue("message written to a log file", found);

        // A second init is ignored.
        PlayerInitTaskKt.init(new PlayerInitConfig(app).setDebug(true));
        assertEquals(false, VMTPlayerInitConfig.getIsDebug());
    }
}
