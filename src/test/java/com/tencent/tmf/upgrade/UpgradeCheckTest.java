/*
 * Drives the upgrade checker against a FakeShark whose canned answers decide the outcome, and
 * asserts the result code and info that the manual check hands back. check gives the profile and
 * upgrade services the same fake, sets protocol type 2, and records the callback's results in the
 * two fields. The tests read those fields right after check returns, so they depend on the
 * callback having run by then. The @After method resets the protocol type, a static setting that
 * would otherwise carry into the next test.
 */
package com.tencent.tmf.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Looper;

import Protocol.MAppRelease.SCDoubleCheck;
import Protocol.MAppRelease.SCSoftUpdateInfo;
import Protocol.MCommon.ProductVersion;
import Protocol.MConch.SoftUpdateInfo;

import com.tencent.tmf.FakeShark;
import com.tencent.tmf.profile.api.ProfileManager;
import com.tencent.tmf.upgrade.api.IUpgradeChecker;
import com.tencent.tmf.upgrade.api.UpgradeInfo;
import com.tencent.tmf.upgrade.api.UpgradeService;
import com.tencent.tmf.upgrade.impl.UpgradeReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeCheckTest {
    /**
     * Hold the last result of the manual check; each call to check overwrites them, so a second
     * check in one test replaces the first one's values.
     */
    private final int[] code = new int[1];
    private final UpgradeInfo[] info = new UpgradeInfo[1];

    /** The app (build 5) asks the upgrade server (protocol 2), which offers the given build in a running task. */
    private FakeShark check(int offeredBuild, int taskRunning) {
        Application app = RuntimeEnvironment.getApplication();
        FakeShark shark = new FakeShark();
        // The answer keyed 9991 offers offeredBuild under task 77, and the one keyed 9992 sets
        // DCheckret to taskRunning; each lambda returns a pair of a reply key and the response.
        shark.answers.put(9991, req -> {
            SCSoftUpdateInfo rsp = new SCSoftUpdateInfo();
            rsp.taskId = 77;
            rsp.updateInfo = new SoftUpdateInfo();
            rsp.updateInfo.url = "http://127.0.0.1/app.apk";
            rsp.updateInfo.newBuildno = offeredBuild;
            rsp.updateInfo.newVersion = new ProductVersion();
            return new Object[]{19991, rsp};
        });
        shark.answers.put(9992, req -> {
            SCDoubleCheck rsp = new SCDoubleCheck();
            rsp.DCheckret = taskRunning;
            return new Object[]{19992, rsp};
        });
        ProfileManager.init(app, shark);
        UpgradeService.setProtocolType(2);
        // The app's own build is 5. So check(6, 1) offers a newer build and gets HAS_NEW_VERSION,
        // while check(5, 1), an equal build, and check(9, 0), with DCheckret 0, both get
        // NO_NEW_VERSION.
        UpgradeService.init(app, shark, 5);
        UpgradeService.getUpgradeChecker().manualCheckUpgrade((c, i) -> {
            code[0] = c;
            info[0] = i;
        });
        return shark;
    }

    @After
    public void protocolOfANewProcess() {
        // Putting the static protocol type back to 1 keeps the protocol-2 setting out of later
        // tests in the same JVM.
        UpgradeService.setProtocolType(1);
    }

    @Test
    public void newerBuildOfRunningTaskIsOfferedAndItsStagesReported() {
        FakeShark shark = check(6, 1);
        assertEquals(IUpgradeChecker.HAS_NEW_VERSION, code[0]);
        assertEquals("http://127.0.0.1/app.apk", info[0].apkUrl);
        UpgradeReporter.getInstance().reportUpgradeStage(3);
        // idleFor moves the main looper's clock 4 s ahead so work delayed up to that long runs.
        // idleUntil then keeps idling until the fake has counted exactly one request under 3411,
        // or fails after 30 s.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestBackend.idleUntil(() -> shark.count(3411) == 1);
    }

    @Test
    public void olderOrEqualBuildOrStoppedTaskIsNoUpgrade() {
        check(5, 1);
        assertEquals(IUpgradeChecker.NO_NEW_VERSION, code[0]);
        // No info comes with NO_NEW_VERSION, even though the fake still offered a URL.
        assertNull(info[0]);
        check(9, 0);
        assertEquals(IUpgradeChecker.NO_NEW_VERSION, code[0]);
    }
}
