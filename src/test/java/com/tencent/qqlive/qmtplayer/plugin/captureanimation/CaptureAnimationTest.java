/*
 * Checks that a capture request shows the white flash view with an animation, and that the view is
 * gone after 1100 ms of main-looper time.
 */
package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;

import com.tencent.qqlive.qmtplayer.PluginPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screenshot's capture request flashes the picture white, and the flash goes away after its fade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureAnimationTest {

    @Test
    public void captureFlashesAndFades() {
        // Null data sources and priorities are enough here because no video is loaded.
        PluginPlayer player = new PluginPlayer(null, null, QMTCaptureAnimationPlugin.class);
        // This is posted on the core rather than through post, so no idle runs before the checks.
        // The flash is seen while its animation is still attached, and idleFor then covers the
        // fade.
        player.core.postEvent(new RequestCaptureAnimationEvent());
        QMTCaptureAnimationVM vm = PluginPlayer.field(player.plugin(QMTCaptureAnimationPlugin.class), "mQMTCaptureAnimationVM");
        View flash = vm.getView();
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertNotNull(flash.getAnimation());
        PluginPlayer.idleFor(1100);
        assertEquals(View.GONE, flash.getVisibility());
    }
}
