/*
 * Checks what the panorama config's plug-ins do in answer to play, pause, page, network and touch
 * events, on a player core built from that config's data sources, interceptor priorities and
 * screen-mode-0 plug-in items. Each test gets a fresh host from pano(), which resumes the page
 * first. The test drives the host through PluginHost and reads the outcome from the player info,
 * the activity's window flags, the network plug-in infos, or event lists that record() fills from
 * the player's bus. Posts, page events, network changes, drags and pinches end by idling the main
 * looper, so asserts see the settled state.
 */
package com.tencent.qqlive.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ixnevex.fc.component.player.panomanager.PanoPlayerConfig;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.common.IQMTNetworkInterruptInfo;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPagePauseEvent;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.gesture.PlayerGestureView;
import com.tencent.qqlive.plugin.gesture.event.OnQMTHorizontalScrollingEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTSingleTapUpEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTVerticalScrollingEvent;
import com.tencent.qqlive.plugin.network.INetworkInfo;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.network.event.QMTOnNetworkChangedEvent;
import com.tencent.qqlive.plugin.networkinterrupt.event.OnPlayerPausedInMobileNetworkEvent;
import com.tencent.qqlive.plugin.scale.scale.ScaleChangedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The plug-ins that the app's PanoPlayerConfig installs, as it installs them, driven by the player's events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class PanoPluginsTest {
    private static final String URL = "https://media.example/v/master.m3u8";

    /** The app's panorama player on a page that is showing. */
    private static PluginHost pano() {
        PanoPlayerConfig config = new PanoPlayerConfig();
        PluginHost host = new PluginHost(config.dataSourceProvider(), config.interceptorConfigFactory(),
                config.pluginItemListWithScreenMode(0).toArray(new VMTPluginItem[0]));
        // Resuming the page here means every test starts on a page that is showing, before any
        // play request is sent.
        host.page(new QMTOnPageResumeEvent());
        return host;
    }

    private static boolean screenKeptOn(PluginHost host) {
        // Reads the flag from the activity window's own attributes, so it checks the effect on the
        // window and not any plug-in state; a non-zero result of the AND means the keep-screen-on
        // bit is set.
        return (host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void screenStaysOnWhilePlaying() {
        PluginHost host = pano();
        host.play(URL);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        // Reaching PLAYING must also set the window flag, and a pause request alone must clear it
        // again.
        assertTrue(screenKeptOn(host));
        host.post(new RequestPauseEvent());
        assertFalse(screenKeptOn(host));
    }

    @Test
    public void leavingThePagePausesAndComingBackPlays() {
        PluginHost host = pano();
        host.play(URL);
        // The page pause is posted by the page plug-in, not the core, and the player is expected
        // to stop; the resume that follows is expected to restart it with no new play request.
        host.page(new QMTOnPagePauseEvent());
        assertEquals(VMTPlayerState.PAUSED, host.info().getState());
        host.page(new QMTOnPageResumeEvent());
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
    }

    @Test
    public void networkChangesAreSharedAndAnnounced() {
        PluginHost host = pano();
        // record() registers before the change, so only events from here on are counted; the
        // expected count of 1 means the switch to mobile produced exactly one change event.
        List<QMTOnNetworkChangedEvent> changes = host.record(QMTOnNetworkChangedEvent.class);
        PluginHost.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(QMTNetworkState.MOBILE, host.core.getPluginInfo(INetworkInfo.class).getNetworkState());
        assertEquals(1, changes.size());
        // The previous state is WIFI because the PluginHost constructor sets TYPE_WIFI as the
        // active network before the core is built.
        assertEquals(QMTNetworkState.WIFI, changes.get(0).getPreviousState());
        // A negative type leaves no active network at all, which the network info is expected to
        // report as NO_NETWORK.
        PluginHost.network(-1);
        assertEquals(QMTNetworkState.NO_NETWORK, host.core.getPluginInfo(INetworkInfo.class).getNetworkState());
    }

    @Test
    public void mobileDataPausesUntilTheUserAllowsIt() {
        PluginHost host = pano();
        List<OnPlayerPausedInMobileNetworkEvent> pauses = host.record(OnPlayerPausedInMobileNetworkEvent.class);
        host.play(URL);
        // The switch to mobile comes after play started, so the interrupt plug-in must pause a
        // playing video and send one pause event carrying a callback.
        PluginHost.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(VMTPlayerState.PAUSED, host.info().getState());
        assertTrue(host.core.getPluginInfo(IQMTNetworkInterruptInfo.class).isPausedByMobileNet().get());
        assertEquals(1, pauses.size());
        // Recorded only after the pause, so a play that the request below lets through would be
        // the only thing counted.
        List<OnPlayEvent> plays = host.record(OnPlayEvent.class);
        host.post(new RequestPlayEvent()); // held by the play interceptor: it never reaches the player
        assertTrue(plays.isEmpty());

        // Calling the callback from the recorded event stands for the user's consent; the idle
        // that follows lets the resulting events run, after which the state should be PLAYING and
        // the paused-by-mobile flag cleared.
        pauses.get(0).getPlayCallback().resumePlay();
        PluginHost.idle();
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertFalse(host.core.getPluginInfo(IQMTNetworkInterruptInfo.class).isPausedByMobileNet().get());
    }

    @Test
    public void touchesBecomeGestureEvents() {
        PluginHost host = pano();
        host.play(URL);
        List<OnQMTSingleTapUpEvent> taps = host.record(OnQMTSingleTapUpEvent.class);
        List<OnQMTVerticalScrollingEvent> vertical = host.record(OnQMTVerticalScrollingEvent.class);
        List<OnQMTHorizontalScrollingEvent> horizontal = host.record(OnQMTHorizontalScrollingEvent.class);
        PlayerGestureView view = host.view(PlayerGestureView.class);
        // A zero height would mean the view was never laid out, and the touches below would land
        // outside it.
        assertNotEquals(0, view.getHeight());

        // Down and up at one point 50 ms apart make a single tap; touch() does not idle, so the
        // count below relies on the tap event arriving during dispatch.
        PluginHost.touch(view, MotionEvent.ACTION_DOWN, 100, 100, 0);
        PluginHost.touch(view, MotionEvent.ACTION_UP, 100, 100, 50);
        assertEquals(1, taps.size());

        // From (100,300) to (110,150) in four moves of (2.5,-37.5): 150 px vertical against 10 px
        // horizontal, so only vertical scrolling is expected, and the last event's 150 is the
        // whole drag from the down point, not its last 37.5 px step.
        PluginHost.drag(view, 100, 300, 110, 150);
        assertFalse(vertical.isEmpty());
        assertEquals(150f, vertical.get(vertical.size() - 1).getDistanceV(), 0.01f);
        assertTrue(horizontal.isEmpty());

        // This drag moves 200 px across and 10 px down, so the last horizontal event should carry
        // the full 200.
        PluginHost.drag(view, 50, 200, 250, 210);
        assertEquals(200f, horizontal.get(horizontal.size() - 1).getDistanceH(), 0.01f);
    }

    @Test
    public void pinchingScalesThePicture() {
        PluginHost host = pano();
        host.play(URL);
        List<ScaleChangedEvent> scales = host.record(ScaleChangedEvent.class);
        PlayerGestureView view = host.view(PlayerGestureView.class);
        // The fingers start 100 px apart about the view's centre, then spread in five 40 px steps:
        // 140, 180, 220, 260 and 300.
        PluginHost.pinch(view, 100, 300);
        assertFalse(scales.isEmpty());
        // The scale is read from the video view that the player info exposes, so the pinch must
        // change the picture and not only send the event.
        assertTrue(host.info().getTVKVideoView().getScale() > 1f);
    }
}
