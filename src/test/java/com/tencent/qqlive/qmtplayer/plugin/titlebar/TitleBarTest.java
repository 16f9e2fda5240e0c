/*
 * Puts a long video into full screen with the screen-mode and rotate plug-ins, then checks the
 * large title bar. It must show with the panels, show the video's title, leave full screen through
 * its back button, and report through its shared info whether it is on screen.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In full screen the title bar shows with the panels, with the video's title; its back button leaves full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    /** A long video with the large title bar, playing in full screen. */
    private static PluginPlayer fullScreenPlayer() {
        PluginPlayer player = PluginPlayer.longVideo(QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class,
                QMTPanelVisibilityPlugin.class, QMTLargeTitleBarPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.fullScreen();
        return player;
    }

    @Test
    public void titleBarShowsTheTitleAndBackLeavesFullScreen() {
        PluginPlayer player = fullScreenPlayer();
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTLargeTitleBarPlugin bar = player.plugin(QMTLargeTitleBarPlugin.class);
        assertEquals(View.VISIBLE, bar.mTitleBarPluginViewModel.getVisibility());
        // The title is read from the title component's own view, not from the video info.
        assertEquals("Demo视频", ((TextView) bar.mTitleComponentViewModel.getView()).getText().toString());

        // Leaving full screen is seen as the activity asking for portrait again after the
        // landscape that fullScreen set.
        bar.mBackButtonComponentViewModel.getView().performClick();
        PluginPlayer.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.activity.getRequestedOrientation());
    }

    /** The panel visibility plug-in reads the title bar's shared info to know whether the bar is showing. */
    @Test
    public void largeTitleBarReportsWhetherItIsShowing() {
        PluginPlayer player = fullScreenPlayer();
        QMTLargeTitleBarPlugin bar = player.plugin(QMTLargeTitleBarPlugin.class);

        // The shared info is read after each post, and post idles, so each flag reflects the
        // request that has just been handled.
        player.post(new RequestSetPanelVisibilityEvent(true));
        assertTrue("showing after the panels show", bar.getSharedInfo().isViewShowing());

        player.post(new RequestSetPanelVisibilityEvent(false));
        assertFalse("showing after the panels hide", bar.getSharedInfo().isViewShowing());
    }
}
