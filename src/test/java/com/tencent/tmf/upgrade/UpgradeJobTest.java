/*
 * Runs the upgrade flow end to end against the shared backend, whose sdk/upgrade.json document is
 * the release the upgrade server offers. A test that needs a different release copies the stored
 * document, changes the copy and stores it. It restores the original in a finally block so the
 * next test again sees the shipped release, which is the app's own build. update() finds the
 * upgrade dialog on screen, and SdkProcess.idleUntil waits on conditions that depend on network
 * answers.
 */
package com.tencent.tmf.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.fc.component.btvvideo.ui.HomeActivity;
import com.ixnevex.fc.component.core.R;
import com.ixnevex.fc.component.core.tmf.upgrade.UpdateDialog;
import com.tencent.tmf.SdkProcess;
import com.tencent.tmf.upgrade.api.IUpgradeChecker;
import com.tencent.tmf.upgrade.api.UpgradeInfo;
import com.tencent.tmf.upgrade.api.UpgradeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import testsupport.TestBackend;

/** The upgrade the upgrade server offers, from the home screen's check to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {
    private static Backend backend;

    @BeforeClass
    public static void backend() {
        backend = TestBackend.get();
    }

    /**
     * getShownDialogs also lists dialogs that were shown earlier and since dismissed, so only an
     * UpdateDialog still showing counts; the method returns null while none is.
     */
    private static Dialog update() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void homeScreenOffersTheNewerReleaseDownloadsItAndHandsItToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject release = backend.store().doc("sdk/upgrade.json").getAsJsonObject();
        // deepCopy leaves release untouched so the finally block can store the original again.
        JsonObject newer = release.deepCopy();
        newer.addProperty("title", "New version 1.1.0");
        // buildNo and versionCode 2 make this release newer than the app, which
        // aReleaseNotNewerThanTheAppIsNoUpgrade shows is not true of the stored one.
        newer.addProperty("buildNo", 2);
        newer.addProperty("versionCode", 2);
        newer.getAsJsonObject("version").addProperty("name", "1.1.0");
        backend.store().put("sdk/upgrade.json", newer);
        // the downloader asks the file system for room first
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 1000, 1000, 1000);
        SdkProcess.start(app);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            // Also waits for the click listener, because a click on the button before it is wired
            // would do nothing and the installer wait below would time out.
            SdkProcess.idleUntil(() -> update() != null && update().findViewById(R.id.btn_update).hasOnClickListeners());
            Dialog dialog = update();
            assertEquals("New version 1.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            dialog.findViewById(R.id.btn_update).performClick();
            // peekNextStartedActivity leaves the intent queued, so the condition can be polled
            // again; the APK MIME type marks the intent that hands the download to the installer.
            SdkProcess.idleUntil(() -> {
                Intent next = Shadows.shadowOf(app).peekNextStartedActivity();
                return next != null && "application/vnd.android.package-archive".equals(next.getType());
            });
        } finally {
            // The home screen is destroyed and the document restored even when an assertion fails,
            // so neither leaks into later tests.
            home.pause().stop().destroy();
            backend.store().put("sdk/upgrade.json", release);
        }
    }

    @Test
    public void aReleaseNotNewerThanTheAppIsNoUpgrade() {
        // the shipped release is the app's own build
        SdkProcess.start(RuntimeEnvironment.getApplication());
        // -1 marks that no callback has come yet, so the wait below relies on no result code being
        // -1.
        AtomicInteger code = new AtomicInteger(-1);
        // The registered listener ignores what it gets; only the manual check's callback is
        // asserted.
        UpgradeService.getUpgradeChecker().registerUpgradeCheck(info -> {
        });
        UpgradeService.getUpgradeChecker().manualCheckUpgrade((c, info) -> code.set(c));
        SdkProcess.idleUntil(() -> code.get() != -1);
        assertEquals(IUpgradeChecker.NO_NEW_VERSION, code.get());
    }

    @Test
    public void aCheckAfterAFailedOneStillOffersTheNewerRelease() {
        JsonObject release = backend.store().doc("sdk/upgrade.json").getAsJsonObject();
        JsonObject broken = release.deepCopy();
        // the upgrade server fails on a release without a build number
        broken.remove("buildNo");
        JsonObject newer = release.deepCopy();
        newer.addProperty("title", "New version 1.1.0");
        newer.addProperty("buildNo", 2);
        newer.addProperty("versionCode", 2);
        SdkProcess.start(RuntimeEnvironment.getApplication());
        IUpgradeChecker checker = UpgradeService.getUpgradeChecker();
        checker.registerUpgradeCheck(info -> {
        });
        try {
            backend.store().put("sdk/upgrade.json", broken);
            AtomicInteger failed = new AtomicInteger(-1);
            // The first check's code is not asserted; waiting for it only makes sure the failed
            // check has finished before the release is replaced.
            checker.manualCheckUpgrade((c, info) -> failed.set(c));
            SdkProcess.idleUntil(() -> failed.get() != -1);
            // The second check runs on the same checker, so it passes only if the earlier failure
            // does not stop the next check from offering the newer release.
            backend.store().put("sdk/upgrade.json", newer);
            AtomicInteger code = new AtomicInteger(-1);
            AtomicReference<UpgradeInfo> offered = new AtomicReference<>();
            checker.manualCheckUpgrade((c, info) -> {
                offered.set(info);
                code.set(c);
            });
            SdkProcess.idleUntil(() -> code.get() != -1);
            assertEquals(IUpgradeChecker.HAS_NEW_VERSION, code.get());
            // title comes from the title field set on the newer document above.
            assertEquals("New version 1.1.0", offered.get().title);
        } finally {
            backend.store().put("sdk/upgrade.json", release);
        }
    }
}
