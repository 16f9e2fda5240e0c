/*
 * Drives the screenshot flow from the first click to the end and checks the screenshot manager on
 * its own. The first test installs the plug-ins that the flow passes through: the centre that
 * holds the button, the flash, the share panel, the share menu, and panel visibility. It clicks
 * through capture, share, save and back. The second test feeds the manager capture results by
 * hand, a success and then a failure, and checks which one reaches its listener.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.plugin.centerlarge.QMTCenterContainerPlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.captureanimation.QMTCaptureAnimationPlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTScreenShotInfo;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.helper.IQMTCaptureImageAbility;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.helper.QMTScreenShotManager;
import com.tencent.qqlive.qmtplayer.plugin.screenshare.QMTScreenSharePlugin;
import com.tencent.qqlive.qmtplayer.plugin.screenshare.QMTScreenShareVM;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuPlugin;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.QMTDokiShareMenuVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testsupport.TestBackend;

/**
 * The screenshot button of the full-screen centre flashes the picture, captures it into a file and opens the share
 * panel with the shot and the share menu, pausing the video; "save" hands the shot to the album, and the panel's back
 * button closes it and plays on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenShotTest {

    @Test
    public void shotIsCapturedSharedAndSaved() {
        // The write permission is granted before the player exists, so the later save cannot fail
        // for lack of it; the empty toast check relies on this.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PluginPlayer player = PluginPlayer.longVideo(QMTScreenShotPlugin.class, QMTScreenSharePlugin.class,
                QMTDokiShareMenuPlugin.class, QMTCaptureAnimationPlugin.class, QMTCenterContainerPlugin.class,
                QMTPanelVisibilityPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTScreenShotIconComponentVM icon = PluginPlayer.field(player.plugin(QMTScreenShotPlugin.class), "mComponentVM");
        assertEquals(View.VISIBLE, icon.getView().getVisibility());

        icon.getView().findViewById(R.id.qmt_screen_shot_icon).performClick();
        QMTScreenSharePlugin share = player.plugin(QMTScreenSharePlugin.class);
        // The capture and the file write finish off the main looper's task list, so a single idle
        // is not enough. The test waits on the share plug-in becoming active instead.
        TestBackend.idleUntil(share::isPluginActive);
        assertTrue(player.info().isPausing());
        // A file longer than 0 bytes at the shot's path shows that the capture really was written.
        // The share panel must show that same path.
        String path = PluginPlayer.<QMTScreenShotInfo>field(share, "mQMTScreenShotInfo").getPath();
        assertTrue(new File(path).length() > 0);
        QMTScreenShareVM panel = PluginPlayer.field(share, "mQMTScreenShareVM");
        assertEquals(path, panel.imageUrlField.get());
        View menu = PluginPlayer.<QMTDokiShareMenuVM>field(player.plugin(QMTDokiShareMenuPlugin.class),
                "mDokiShareMenuVM").getView();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // The album entry itself is made by MediaStore in the background, which Robolectric cannot decode; saving
        // a kept shot with the permission given shows no failure.
        menu.findViewById(R.id.cut_btn_save).performClick();
        PluginPlayer.idle();
        assertEquals(null, ShadowToast.getLatestToast());

        panel.getView().findViewById(R.id.publish_return_btn).performClick();
        PluginPlayer.idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(player.info().isPlaying());
    }

    @Test
    public void managerSavesOnlyTheShotItAskedForAndReportsFailures() {
        PluginPlayer player = PluginPlayer.longVideo();
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        QMTScreenShotManager.initPreference(player.activity);
        // The capture ability answers every request with 7, so only capture results tagged 7
        // belong to this manager's shot.
        QMTScreenShotManager manager = new QMTScreenShotManager(new IQMTCaptureImageAbility() {
            @Override
            public int captureImageInPlayer() {
                return 7;
            }

            @Override
            public void notifyStartScreenShot() {
            }

            @Override
            public void onRealTimeInfoChange() {
            }
        });
        // An array is used because the anonymous listener can only capture effectively final
        // locals. Slot 0 gets the saved path and slot 1 gets the error code and message.
        String[] result = new String[2];
        IQMTScreenShotListener listener = new IQMTScreenShotListener() {
            @Override
            public void onShotStart() {
            }

            @Override
            public void onShotSuccess(long pos, String savePath, Bitmap bitmap) {
                result[0] = savePath;
            }

            @Override
            public void onShotFailed(int errCode, String message) {
                result[1] = errCode + " " + message;
            }
        };
        manager.shotScreen(player.info(), listener, false, null);
        Bitmap picture = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // A capture of another request is not this shot's.
        TestBackend.idleUntil(() -> {
            manager.onCaptureImageSucceed(8, 16, 9, picture, player.activity);
            manager.onCaptureImageSucceed(7, 16, 9, picture, player.activity);
            return result[0] != null;
        });
        assertTrue(new File(result[0]).length() > 0);
        assertTrue(result[0].endsWith(".jpg"));
        assertEquals(null, result[1]);

        // A second request again gets id 7 from the ability, so the failure reported for 7 is the
        // one that must reach onShotFailed.
        manager.shotScreen(player.info(), listener, false, null);
        TestBackend.idleUntil(() -> {
            manager.onCaptureImageFailed(7, QMTScreenShotManager.ERROR_CODE_CAPTURING);
            return result[1] != null;
        });
        // The listener must receive code -103 together with the player's own failure text, joined
        // by a space as in onShotFailed.
        assertEquals("-103 " + player.activity.getString(R.string.player_screen_shot_fail), result[1]);
    }
}
