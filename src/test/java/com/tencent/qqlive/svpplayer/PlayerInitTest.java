/*
 * Marks the app's first-start flag, clears any earlier player init, builds the splash screen and
 * waits until the player reports itself inited. It then checks the application held by AppContext
 * and the debug flag, and that a TDLog warning reaches a file under files/log. Finally it calls
 * init again with debug off and expects the debug flag to be unchanged, which shows that the
 * second init had no effect.
 */
package com.tencent.qqlive.svpplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixnevex.fc.component.btvvideo.ui.SplashActivity;
import com.ixnevex.fc.component.btvvideo.ui.SplashViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.capability.AppContext;
import app.log2.TDLog;
import testsupport.TestBackend;

/**
 * Start-up from the program's start: SplashActivity (not a first start) runs svpplayer init with the licence asset,
 * which sets up the file log, AppContext and the player core; a second init is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerInitTest {
    /**
     * Makes sure the backend is running before any test in the class starts the splash screen.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.get();
    }

    @Test
    public void theSplashScreenStartsThePlayerWithItsFileLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the value is already in place when setup runs.
        SplashViewModel.Companion.setFirst(app, true);
        // Resets TestPlayer's record of an earlier init. Without this, isPlayerInited could
        // already be true from another test, and the wait below would pass before this splash had
        // done anything.
        TestPlayer.forgetInit();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.idleUntil(PlayerInitTaskKt::isPlayerInited);
        assertEquals(app, AppContext.getApplication());
        assertTrue(VMTPlayerInitConfig.getIsDebug());

        TDLog.warn("PlayerInitTest", "hello from the test");
        // Flushes before the directory is listed, so that a buffered message is on disk when the
        // files are read.
        TDLog.getLogger().flush();
        File[] files = new File(app.getFilesDir(), "log").listFiles();
        assertTrue("log dir has files", files != null && files.length > 0);
        boolean found = false;
        for (File f : files) {
            // The message may be in any of the log files, so every file is read and the results
            // are OR-ed together.
            found |= new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("hello from the test");
        }
        assertTrue("message written to a log file", found);

        // A second init is ignored.
        PlayerInitTaskKt.init(new PlayerInitConfig(app).setDebug(false));
        // The debug flag from the first init stays true, even though setDebug(false) was passed
        // this time.
        assertTrue(VMTPlayerInitConfig.getIsDebug());
        // Runs the activity through the rest of its lifecycle so it does not outlive the test.
        splash.pause().stop().destroy();
    }
}
