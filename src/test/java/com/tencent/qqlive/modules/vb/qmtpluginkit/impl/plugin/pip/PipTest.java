package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.plugin.common.BasePipShareInfo;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.centersmall.QMTSmallCenterContainerPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture-in-picture entry of the small-screen controls puts the page into picture-in-picture; there the window
 * shows the progress, its pause action pauses the video, and leaving takes the window's views away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipTest {

    @Test
    public void entryEntersPipWhereTheWindowControlsPlayback() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        PluginPlayer player = PluginPlayer.longVideo(QMTPipPlugin.class, QMTSmallCenterContainerPlugin.class,
                QMTPanelVisibilityPlugin.class, QMTScreenModePlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTPipPlugin pip = player.plugin(QMTPipPlugin.class);
        PipEntryComponentViewModel entry = PluginPlayer.field(pip, "mEntryComponentViewModel");
        assertEquals(View.VISIBLE, entry.getView().getVisibility());

        entry.getView().performClick();
        PluginPlayer.idle();
        assertTrue(player.activity.isInPictureInPictureMode());
        assertNull(ShadowToast.getLatestToast());
        BasePipShareInfo info = player.core.getPluginInfo(BasePipShareInfo.class);
        assertTrue(info.inPip());

        player.post(new QMTOnPipChangeEvent(true));
        QMTPipPluginViewModel window = PluginPlayer.field(pip, "mPipPluginViewModel");
        assertEquals(View.VISIBLE, window.getVisibility());
        player.activity.sendBroadcast(new Intent("media_control").putExtra("control_type", 2));
        PluginPlayer.idle();
        assertTrue(player.info().isPausing());

        player.post(new QMTOnPipChangeEvent(false));
        assertFalse(info.inPip());
        assertEquals(View.GONE, window.getVisibility());
    }
}
