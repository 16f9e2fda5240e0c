/*
 * Checks single plug-ins, or small sets of them, that PluginHost installs item by item rather than
 * through an app config; each test builds its own hosts. The cases cover several behaviours: the
 * bright-volume plug-in ignoring swipes that start at the bottom edge or run sideways, a
 * network-interrupt data source that lets playback start on mobile data, and the no-network error
 * tip shown by the tips and error plug-ins. They also cover the speed plug-in's rules for
 * forbidden videos, new videos and replays after an error, and a keep-screen-on flag that stays
 * set while either of two players on one activity plays.
 */
package com.tencent.qqlive.plugin;

import static com.tencent.qqlive.plugin.PluginHost.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.RequestErrorEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowPlayerNativeInit;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.ShadowYT;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider;
import com.tencent.qqlive.plugin.brightvolume.QMTPlayerBrightVolumePlugin;
import com.tencent.qqlive.plugin.common.event.activity.QMTOnPageResumeEvent;
import com.tencent.qqlive.plugin.gesture.PlayerGestureView;
import com.tencent.qqlive.plugin.gesture.QMTPlayerGesturePlugin;
import com.tencent.qqlive.plugin.keepscreenon.QMTKeepScreenOnPlugin;
import com.tencent.qqlive.plugin.network.QMTNetworkPlugin;
import com.tencent.qqlive.plugin.networkinterrupt.INetworkPluginDataSource;
import com.tencent.qqlive.plugin.networkinterrupt.NetworkInterruptPlugin;
import com.tencent.qqlive.plugin.playerarbiterplugin.QMTPlayerArbiterPlugin;
import com.tencent.qqlive.plugin.playererror.QMTPlayerErrorPlugin;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayDataSource;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.R;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTDefaultErrorTipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the plug-in jobs rest on: which swipe moves what, when mobile data interrupts, which speeds are allowed,
 * the no-network error tip, and the keep-screen-on count shared by the players of one window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
public class QMTPluginRulesTest {
    private static final String URL = "https://media.example/v/master.m3u8";

    @Test
    public void swipesAtTheBottomEdgeOrSidewaysDoNotChangeTheVolume() {
        PluginHost host = new PluginHost(item(QMTPlayerGesturePlugin.class), item(QMTPlayerBrightVolumePlugin.class));
        host.play(URL);
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        // The start volume of 2 is what both drags must leave unchanged.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        PlayerGestureView view = host.view(PlayerGestureView.class);
        // At three quarters of the width the swipe is on the view's right side; it starts 10 px
        // above the bottom edge and rises half the view height, which is expected to be ignored.
        float right = view.getWidth() * 0.75f;
        float edge = view.getHeight() - 10;
        PluginHost.drag(view, right, edge, right, edge - view.getHeight() / 2f);
        // The second drag moves 160 px right and 20 px up from mid height, mostly sideways, and
        // must not change the volume either.
        PluginHost.drag(view, right - 100, view.getHeight() / 2f, right + 60, view.getHeight() / 2f - 20);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aDataSourceCanAllowMobileData() {
        VMTDataSourceProvider sources = new VMTDataSourceProvider();
        // The data source's single method returns true here; with it the interrupt plug-in is
        // expected not to pause playback on mobile data.
        sources.putSingleDataSource(INetworkPluginDataSource.class, (INetworkPluginDataSource) () -> true);
        PluginHost host = new PluginHost(sources, LongVideoPluginsTest.priorities(), item(QMTPlayerArbiterPlugin.class),
                item(QMTNetworkPlugin.class), item(NetworkInterruptPlugin.class));
        host.page(new QMTOnPageResumeEvent());
        // Mobile is set before play, so the check is that a load on mobile goes straight to
        // PLAYING.
        PluginHost.network(ConnectivityManager.TYPE_MOBILE);
        host.play(URL);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
    }

    @Test
    public void withoutNetworkALoadShowsTheNoNetworkTip() {
        PluginHost host = new PluginHost(null, LongVideoPluginsTest.priorities(), item(QMTNetworkPlugin.class),
                item(NetworkInterruptPlugin.class), item(QMTTipsManagerPlugin.class), item(QMTPlayerErrorPlugin.class));
        PluginHost.network(-1);
        host.play(URL);
        // With no active network the load is expected to stop before the player leaves INIT.
        assertEquals(VMTPlayerState.INIT, host.info().getState());
        // The tip view is looked up under the player's root view, so the tips manager must have
        // added it there, showing the no-network message from resources.
        TextView title = host.view(QMTDefaultErrorTipView.class).findViewById(R.id.tipsmanager_tips_error);
        assertEquals(host.activity.getString(R.string.no_network_message), title.getText().toString());
    }

    @Test
    public void forbiddenVideosKeepNormalSpeedAndNewVideosStartAtIt() {
        PluginHost host = new PluginHost(item(QMTSpeedPlayPlugin.class));
        VMTVideoInfo forbidden = PluginHost.video(URL);
        // The flag is put in the video's config map before loading, so the speed plug-in sees it
        // with the video and the 2x request is expected to leave the speed at 1.
        forbidden.configMap.put(QMTSpeedPlayPlugin.DEPRESS_SPEED_PLAY, "true");
        host.play(forbidden);
        host.post(new RequestSpeedPlayChangeEvent(2f));
        assertEquals(1f, host.info().getPlaySpeedRatio(), 0.001f);

        // A normal video with the same URL accepts 2x; loading a different URL then brings the
        // speed back to 1.
        host.play(URL);
        host.post(new RequestSpeedPlayChangeEvent(2f));
        assertEquals(2f, host.info().getPlaySpeedRatio(), 0.001f);
        host.play(URL + "?next");
        assertEquals(1f, host.info().getPlaySpeedRatio(), 0.001f);

        // A second host whose speed data source returns true is expected to keep 2x across a
        // change of video.
        VMTDataSourceProvider keep = new VMTDataSourceProvider();
        keep.putSingleDataSource(QMTSpeedPlayDataSource.class, (QMTSpeedPlayDataSource) () -> true);
        host = new PluginHost(keep, null, item(QMTSpeedPlayPlugin.class));
        host.play(URL);
        host.post(new RequestSpeedPlayChangeEvent(2f));
        host.play(URL + "?next");
        assertEquals(2f, host.info().getPlaySpeedRatio(), 0.001f);
    }

    @Test
    public void replayingAPausedVideoAfterAnErrorKeepsTheSpeedChosenBefore() {
        PluginHost host = new PluginHost(item(QMTSpeedPlayPlugin.class));
        host.play(URL);
        // Speed is set, then the video paused, then an error posted, so the player is paused when
        // the error arrives.
        host.post(new RequestSpeedPlayChangeEvent(1.5f));
        host.post(new RequestPauseEvent());
        host.post(new RequestErrorEvent(new ErrorInfo(0, 0, 0, "", null)));
        assertEquals(VMTPlayerState.ERROR, host.info().getState());
        // Loading the same URL again after the error is expected to play at the earlier 1.5,
        // unlike loading a different URL, which starts at 1.
        host.play(URL);
        assertEquals(VMTPlayerState.PLAYING, host.info().getState());
        assertEquals(1.5f, host.info().getPlaySpeedRatio(), 0.001f);
    }

    @Test
    public void theScreenStaysOnWhileAnyPlayerOfTheWindowPlays() {
        PluginHost first = new PluginHost(item(QMTKeepScreenOnPlugin.class));
        // The second host shares the first one's activity, so both players write the same window
        // flags; a pause of one player must not clear the flag while the other plays.
        PluginHost second = new PluginHost(first.activity, null, null, item(QMTKeepScreenOnPlugin.class));
        first.play(URL);
        second.play(URL);
        first.post(new RequestPauseEvent());
        // After the first pause the second player still plays, so the flag stays; only the second
        // pause is expected to clear it.
        assertTrue(keptOn(first));
        second.post(new RequestPauseEvent());
        assertFalse(keptOn(first));
    }

    private static boolean keptOn(PluginHost host) {
        return (host.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
