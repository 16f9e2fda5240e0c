/*
 * Checks the panel visibility plugin's auto-hide timer, with only a bottom bar to show. Panels are
 * shown by posting an event, and the main-looper clock is moved forward with idleFor. Visibility
 * is read from the plugin's shared info. The second half pauses the video before showing the
 * panels again, then moves the clock past the same delay to see that they stay.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.QMTBottomBarPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Shown panels hide by themselves five seconds later while the video plays, and stay while it is paused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelVisibilityTest {

    @Test
    public void panelsHideAfterFiveSecondsOnlyWhilePlaying() {
        PluginPlayer player = new PluginPlayer(null, null, QMTPanelVisibilityPlugin.class, QMTBottomBarPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        // The shared info is fetched once and read after each clock step; it reflects the current
        // visibility, not a snapshot.
        IQMTPanelVisibilityPluginInfo info = player.core.getPluginInfo(IQMTPanelVisibilityPluginInfo.class);

        player.post(new RequestSetPanelVisibilityEvent(true));
        assertTrue(info.isVisible());
        // 4000 ms in, before the five-second mark, so the panels are still visible.
        PluginPlayer.idleFor(4000);
        assertTrue(info.isVisible());
        // 2000 more makes 6000 ms, past 5000, so the panels are hidden.
        PluginPlayer.idleFor(2000);
        assertFalse(info.isVisible());

        // The pause is posted before the panels are shown again, so the new show happens in the
        // paused state.
        player.post(new RequestPauseEvent("user"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        // 6000 ms is more than the delay that hid them while playing, yet they stay.
        PluginPlayer.idleFor(6000);
        assertTrue(info.isVisible());
    }
}
