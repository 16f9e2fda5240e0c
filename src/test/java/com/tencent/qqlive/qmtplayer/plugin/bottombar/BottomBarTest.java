/*
 * Checks the small bottom bar as it behaves with real plug-ins around it. Each test builds a
 * long-video player, loads a video, posts a request to show the panels, and then drives the bar's
 * views directly. The first test follows one session through several steps: it sets the length,
 * pauses and resumes, seeks by a drag, and asks for full screen. The second test releases the bar
 * while the length is still 0.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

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
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.DurationComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton.PlayButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.PlayProcessBar;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.RotateButtonComponentViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bottom bar shows with the panels: its play button pauses and resumes, it shows the length of the video,
 * dragging its progress bar seeks, and its rotate button asks for full screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomBarTest {

    @Test
    public void playButtonDurationAndDragToSeek() {
        // The screen-mode and rotate plug-ins are installed so the rotate button's full-screen
        // request ends in the requested orientation that is checked last. The panel visibility
        // plug-in handles the show request.
        PluginPlayer player = PluginPlayer.longVideo(QMTBottomBarPlugin.class, QMTPanelVisibilityPlugin.class,
                QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        PluginPlayer.setDuration(120000);
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTBottomBarPlugin bar = player.plugin(QMTBottomBarPlugin.class);
        assertEquals(View.VISIBLE, bar.mBottomBarPluginViewModel.getVisibility());

        // The component view models are private to the plug-in, so they are read by name through
        // PluginPlayer.field, which also searches superclasses.
        DurationComponentViewModel total = PluginPlayer.field(bar, "mTotalDurationComponentViewModel");
        assertEquals("02:00", ((TextView) total.getView()).getText().toString().trim());

        PlayButtonComponentViewModel play = PluginPlayer.field(bar, "mPlayButtonComponentViewModel");
        // Each click is followed by idle so that the pause or resume posted by the button has run
        // before the player state is read.
        play.getView().performClick();
        PluginPlayer.idle();
        assertTrue(player.info().isPausing());
        play.getView().performClick();
        PluginPlayer.idle();
        assertTrue(player.info().isPlaying());

        ProcessBarComponentViewModel progress = bar.getProcessBarComponentViewModel();
        PlayProcessBar seekBar = progress.getView().findViewById(R.id.player_fullscreen_seekbar);
        // The seek bar callbacks are called by hand in the order a drag gives them: start, move,
        // stop. Half of the maximum of a 120000 ms video must land at 60000, and the seek must not
        // leave the player paused.
        seekBar.onStartTrackingTouch(seekBar);
        seekBar.setProgress(seekBar.getMax() / 2);
        seekBar.onStopTrackingTouch(seekBar);
        PluginPlayer.idle();
        assertEquals(60000, player.info().getCurrentPosition());
        assertFalse(player.info().isPausing());

        RotateButtonComponentViewModel rotate = PluginPlayer.field(bar, "mRotateButtonComponentViewModel");
        assertEquals(View.VISIBLE, rotate.getView().getVisibility());
        rotate.getView().performClick();
        PluginPlayer.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.activity.getRequestedOrientation());
    }

    /** A release at the end seeks 3 s back, but never before the start: here the length is not known yet (0). */
    @Test
    public void releasingTheBarAtTheEndNeverSeeksBeforeTheStart() {
        // There is no setDuration here, so the engine reports a length of 0.
        PluginPlayer player = PluginPlayer.longVideo(QMTBottomBarPlugin.class, QMTPanelVisibilityPlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        player.post(new RequestSetPanelVisibilityEvent(true));
        QMTBottomBarPlugin bar = player.plugin(QMTBottomBarPlugin.class);
        PlayProcessBar seekBar = bar.getProcessBarComponentViewModel().getView().findViewById(R.id.player_fullscreen_seekbar);
        seekBar.onStartTrackingTouch(seekBar);
        // Start and stop with no setProgress in between release the bar at 0, which with a length
        // of 0 is also the end. A 3000 ms step back would give -3000 and must be held at 0.
        seekBar.onStopTrackingTouch(seekBar);
        PluginPlayer.idle();
        assertEquals(0, player.info().getLastSeekToTime());
    }
}
