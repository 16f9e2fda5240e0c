/*
 * Tests the VR vision plugin on a VR long video. Background tasks are swallowed and the device is
 * given an OpenGL ES configuration. A data source provider set to VR mode feeds the player, and
 * the VR button is clicked twice, checking the dual-vision flag and the mask after each click. The
 * plugin's button and mask view models are read as fields directly, since the test shares the
 * plugin's package.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button.QMTVRVisionButtonViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.mask.QMTVRVisionMaskViewModel;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTBottomBarPlugin;
import com.tencent.qqlive.svpplayer.datasource.LongVideoDataSourceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * A VR video plays in VR mode with the VR button in the bottom bar; the button turns dual vision (cardboard) on with
 * its mask, and off again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VRVisionTest {

    @Test
    public void vrVideoGetsTheButtonThatTogglesDualVision() {
        // The mask picture is downloaded in the background; offline here, it is not fetched.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        // A device with OpenGL ES 2, which VR needs.
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 reads as 2.0.
        gl.reqGlEsVersion = 0x20000;
        // Set on the ActivityManager shadow, so getDeviceConfigurationInfo returns this
        // configuration to the code under test.
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        LongVideoDataSourceProvider dataSources = new LongVideoDataSourceProvider();
        // VR mode is set on the data source before the player is built from it, so the loaded
        // video is treated as VR.
        dataSources.setVRMode(true);
        PluginPlayer player = PluginPlayer.longVideo(dataSources, QMTVRVisionPlugin.class, QMTBottomBarPlugin.class,
                QMTPanelVisibilityPlugin.class);
        player.play(PluginPlayer.video("https://media.example/vr/master.m3u8"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        // isVRMode() returns a wrapper; get() reads its current value.
        assertTrue(player.info().isVRMode().get());
        QMTVRVisionPlugin plugin = player.plugin(QMTVRVisionPlugin.class);
        QMTVRVisionButtonViewModel button = plugin.mQMTVRVisionButtonViewModel;
        QMTVRVisionMaskViewModel mask = plugin.mQMTVRVisionMaskViewModel;
        // The button is visible only because the panels were shown just before.
        assertEquals(View.VISIBLE, button.getView().getVisibility());

        button.getView().performClick();
        // The toggle is handled on the main looper, so idle() runs before the flag is read.
        PluginPlayer.idle();
        assertTrue(player.info().isVRDualVision());
        assertEquals(View.VISIBLE, mask.getView().getVisibility());

        button.getView().performClick();
        PluginPlayer.idle();
        assertFalse(player.info().isVRDualVision());
        // Turning off is checked on the mask view model's own visibility rather than on its view.
        assertEquals(View.GONE, mask.getVisibility());
    }
}
