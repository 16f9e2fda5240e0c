/*
 * Exercises VMTPlayerCore directly. setUp resets test threading, builds the init config and
 * creates a core on a Robolectric activity. It then installs VMTBasePagePlugin with a priority
 * config for the load event and attaches the core's root view to a page container. Each test posts
 * events to the core, drains the main looper with idle(), and reads state from the shared
 * VMTPlayerInfo. One test also observes the state as it changes, and another subscribes to the
 * core's event bus for errors.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTRequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStopEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.OnErrorEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.tvkplayer.api.TVKMediaPlayerStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import observable.ObservedState;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.OnDataChangedObserver;

/**
 * The player core as VMTPlayer builds it, behind the licence check: the always-installed player plugin drives the
 * video SDK through the core's event routing, interceptors and handlers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowYT.class, ShadowPlayerNativeInit.class})
@SuppressWarnings({"unchecked", "rawtypes"})
public class PlayerCoreTest {
    // A fresh core is built in setUp for each test; only loadPlayPauseSeekStop releases it, to
    // check the detach.
    private VMTPlayerCore core;
    private VMTInterceptorPriorityConfigFactory priorities;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any core is built, so each test's core starts from reset threading state.
        TestPlayer.resetThreading();
        new VMTPlayerInitConfig.Builder(app).build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        core = new VMTPlayerCore(activity, "core", false, Collections.emptyList());
        priorities = new VMTInterceptorPriorityConfigFactory();
        // Only the load event gets an interceptor order, and VMTPlayerPlugin is its one entry.
        priorities.makeConfig(VMTRequestLoadVideoEvent.class, VMTPlayerPlugin.class);
        // The page plugin is the config's single item, with an empty plugin set besides it.
        core.installPlayer(new VMTPluginConfig(Collections.emptySet(), new VMTPluginItem((Class) VMTBasePagePlugin.class), priorities));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // attachToPage puts the core's root view into the container; loadPlayPauseSeekStop checks
        // that it has a parent and that release() removes it.
        core.attachToPage(container);
    }

    private static void idle() {
        // Runs every task queued on the main looper; the tests read state only after calling this,
        // once their posted events have been handled.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static VMTVideoInfo urlVideo(String url) {
        VideoAsset asset = new VideoAsset();
        asset.playType = 5;
        // The URL goes in vid itself, so each test names its video by URL.
        asset.vid = url;
        VMTVideoInfo info = new VMTVideoInfo(asset);
        // Auto-play lets a load reach PLAYING with no separate play request.
        info.setAutoPlay(true);
        return info;
    }

    @Test
    public void loadPlayPauseSeekStop() {
        assertNotNull(core.getRootView().getParent());
        core.postEvent(new VMTRequestLoadVideoEvent(urlVideo("https://media.example/v/master.m3u8")));
        idle();
        VMTPlayerInfo info = core.getPlayerInfo();
        assertEquals(VMTPlayerState.PLAYING, info.getState());
        assertTrue(info.isPlaying());

        core.postEvent(new RequestPauseEvent("user"));
        idle();
        assertEquals(VMTPlayerState.PAUSED, info.getState());
        assertTrue(info.isPausing());

        // A seek to 5000 ms while paused; the position reads back as 5000.
        core.postEvent(new RequestSeekEvent(5000, 0, false));
        idle();
        assertEquals(5000, info.getCurrentPosition());

        // A tagged pause holds until the same tag asks to play.
        core.postEvent(new RequestPlayEvent());
        idle();
        assertEquals(VMTPlayerState.PAUSED, info.getState());
        core.postEvent(new RequestPlayEvent("user"));
        idle();
        assertEquals(VMTPlayerState.PLAYING, info.getState());

        core.postEvent(new RequestStopEvent());
        idle();
        assertEquals(VMTPlayerState.STOPPED, info.getState());
        assertFalse(info.isPlaying());
        // release() detaches the root view, so getParent() becomes null.
        core.release();
        assertEquals(null, core.getRootView().getParent());
    }

    @Test
    public void loadInterceptorStopsAVideoWithoutInfo() {
        // A load with null video info is stopped by the load interceptor, so the state never
        // leaves INIT.
        core.postEvent(new VMTRequestLoadVideoEvent(null));
        idle();
        assertEquals(VMTPlayerState.INIT, core.getPlayerInfo().getState());
    }

    /**
     * The 8K gate: YT.def() refuses, so a picture wider than 5000 pixels is reported as ERROR and playback is
     * stopped; a 1080p picture plays on.
     */
    @Test
    public void eightKVideoIsRefusedByTheGate() {
        core.postEvent(new VMTRequestLoadVideoEvent(urlVideo("https://media.example/v/8k.m3u8")));
        idle();
        VMTPlayerInfo info = core.getPlayerInfo();
        // The video plays first: the gate acts on the size the SDK reports, not on the load
        // itself.
        assertEquals(VMTPlayerState.PLAYING, info.getState());
        // lastCreated() returns the SDK player object that this load made, which the test then
        // drives.
        TVKMediaPlayerStandIn sdkPlayer = TVKMediaPlayerStandIn.lastCreated();
        assertNotNull(sdkPlayer);

        // 1920 is below the 5000-pixel width, so playback goes on.
        sdkPlayer.reportVideoSize(1920, 1080);
        idle();
        assertEquals(VMTPlayerState.PLAYING, info.getState());

        List<VMTPlayerState> states = new ArrayList<>();
        // The observer is added only now, and the list is cleared after adding, so states holds
        // only what follows the 8K report.
        core.observePlayerInfoData(this, false, VMTPlayerInfo::getObservableState,
                (OnDataChangedObserver<ObservedState<VMTPlayerState>>) (oldValue, newValue) -> states.add(newValue.getValue()));
        states.clear();
        // 7680 is wider than 5000: the first recorded change is ERROR, the state ends at STOPPED,
        // and the SDK player stops playing.
        sdkPlayer.reportVideoSize(7680, 4320);
        idle();
        assertEquals(VMTPlayerState.ERROR, states.get(0));
        assertEquals(VMTPlayerState.STOPPED, info.getState());
        assertFalse(sdkPlayer.isPlaying());
    }

    /** Hears the error event the plug-ins subscribe to. */
    public static final class Errors {
        /**
         * Filled by onError when the bus delivers an event; read only after idle().
         */
        final List<OnErrorEvent> events = new ArrayList<>();

        @Subscribe
        public void onError(OnErrorEvent event) {
            events.add(event);
        }
    }

    @Test
    public void badUrlEndsInError() {
        Errors errors = new Errors();
        // Registered before the load, so the error from this load is caught.
        core.getEventBus().register(errors);
        core.postEvent(new VMTRequestLoadVideoEvent(urlVideo("not a url")));
        idle();
        assertEquals(VMTPlayerState.ERROR, core.getPlayerInfo().getState());
        // Exactly one error event for one bad load, and it carries error info.
        assertEquals(1, errors.events.size());
        assertNotNull(errors.events.get(0).getErrorInfo());
    }
}
