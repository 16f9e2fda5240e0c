/*
 * Tests of the rest mode plugin. The first drives a full-screen long video from the more button
 * through the rest icon and the 30-minute menu choice, then advances the main-looper clock past
 * the countdown and taps the rest dialog. The second checks the static mapping helpers and the
 * countdown formatting without a player. RestModeCountDownTimer and RestModeChangeMonitor are used
 * through static calls, so their timer and mode outlive any one player and are reset after each
 * test.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.QMTMorePlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.more.component.MoreButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel.QMTMorePanelPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.QMTRestModePluginViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.RestModeIconViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChangeMonitor;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeChoiceHelper;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils.RestModeCountDownTimer;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.QMTPanelVisibilityPlugin;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;
import com.tencent.qqlive.qmtplayer.PluginPlayer;
import com.tencent.qqlive.qmtplayer.plugin.titlebar.QMTLargeTitleBarPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The rest entry of the more panel opens the rest menu; "30 minutes" counts down, then the player pauses behind the
 * rest view, and a tap on it ends the rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestModeTest {

    /**
     * Runs after each test, failing ones included, so a pending countdown or a resting mode cannot
     * leak into later tests through the static timer and monitor.
     */
    @After
    public void resetSharedRestMode() {
        RestModeCountDownTimer.clear();
        // The monitor is set back to MODE_UN_REST with a null source, whatever mode the test left
        // it in.
        RestModeChangeMonitor.notifyModeChanged(null, RestModeChangeMonitor.MODE_UN_REST);
    }

    @Test
    public void thirtyMinutesLaterThePlayerRests() {
        PluginPlayer player = PluginPlayer.longVideo(QMTScreenModePlugin.class, QMTPlayerRotatePlugin.class,
                QMTPanelVisibilityPlugin.class, QMTLargeTitleBarPlugin.class, QMTMorePlugin.class,
                QMTMorePanelPlugin.class, QMTRestModePlugin.class);
        player.play(PluginPlayer.video("https://media.example/v/master.m3u8"));
        // The player goes full screen before the panels are made visible, and the more button is
        // then reached through the more plugin's receiver.
        player.fullScreen();
        player.post(new RequestSetPanelVisibilityEvent(true));
        // The button view model sits two private fields deep: the plugin's mReceiver, then that
        // receiver's mMoreButtonViewModel.
        MoreButtonComponentViewModel more = PluginPlayer.field(
                PluginPlayer.field(player.plugin(QMTMorePlugin.class), "mReceiver"), "mMoreButtonViewModel");
        more.getView().performClick();
        PluginPlayer.idle();

        QMTRestModePlugin plugin = player.plugin(QMTRestModePlugin.class);
        // Same two-step lookup for the rest icon: the rest plugin's mReceiver, then
        // mRestModeIconVM.
        RestModeIconViewModel icon = PluginPlayer.field(PluginPlayer.field(plugin, "mReceiver"), "mRestModeIconVM");
        icon.getView().performClick();
        PluginPlayer.idle();
        QMTRestModePluginViewModel menu = PluginPlayer.field(plugin, "mRestModePluginViewModel");
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.getView().findViewById(R.id.rest_30).performClick();
        PluginPlayer.idle();
        assertEquals(View.GONE, menu.getVisibility());
        // MODE_EXACTLY is the counting-down state between picking a duration and resting.
        assertEquals(RestModeChangeMonitor.MODE_EXACTLY, RestModeChangeMonitor.getCurrentMode());
        assertEquals(player.activity.getString(R.string.rest_in_30_minute), ShadowToast.getTextOfLatestToast());

        // idleFor advances the main-looper clock: 30 * 60 * 1000 - 20 * 1000 = 1,780,000 ms, 20
        // seconds short of the half hour, so the video still plays.
        PluginPlayer.idleFor(30 * 60 * 1000 - 20 * 1000);
        assertTrue(player.info().isPlaying());
        // Thirty more seconds bring the clock to 1,810,000 ms, 10 seconds past the half hour,
        // which leaves slack around when the countdown started.
        PluginPlayer.idleFor(30 * 1000);
        assertEquals(RestModeChangeMonitor.MODE_RESTING, RestModeChangeMonitor.getCurrentMode());
        assertTrue(player.info().isPausing());
        // The rest view is shown in a dialog; the latest dialog Robolectric recorded is the one
        // the countdown opened.
        Dialog rest = ShadowDialog.getLatestDialog();
        assertTrue(rest.isShowing());

        // Tapping the rest view ends the rest: the mode returns to MODE_UN_REST and the dialog is
        // dismissed.
        rest.findViewById(R.id.rest_mode_view).performClick();
        PluginPlayer.idle();
        assertEquals(RestModeChangeMonitor.MODE_UN_REST, RestModeChangeMonitor.getCurrentMode());
        assertFalse(rest.isShowing());
    }

    @Test
    public void menuChoicesMapToModesAndBack() {
        // ICON_REST_EXACTLY_30 maps to a duration of 1800, which is 30 * 60, so durations here are
        // in seconds.
        assertEquals(1800, RestModeChoiceHelper.mapUiToEvent(RestModeChoiceHelper.ICON_REST_EXACTLY_30).duration);
        // The reverse direction: MODE_EXACTLY with 3600 seconds, that is 60 minutes, picks the
        // 60-minute icon.
        assertEquals(RestModeChoiceHelper.ICON_REST_EXACTLY_60,
                RestModeChoiceHelper.mapRestModeToIconIndex(RestModeChangeMonitor.MODE_EXACTLY, 3600));
        // A resting mode with zero duration maps to the close icon.
        assertEquals(RestModeChoiceHelper.ICON_REST_CLOSE,
                RestModeChoiceHelper.mapRestModeToIconIndex(RestModeChangeMonitor.MODE_RESTING, 0));
        assertEquals(RestModeChangeMonitor.MODE_UN_REST, RestModeChoiceHelper.mapUiToEvent(9).restMode);
        // 29 * 60 + 5 = 1745 seconds formats as minutes and seconds, with the seconds padded to
        // two digits: "29:05".
        assertEquals("29:05", RestModeCountDownTimer.formatDurationTime(29 * 60 + 5));
    }
}
