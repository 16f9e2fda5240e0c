package com.tencent.qqlive.qmtplayer;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.airbnb.lottie.Lottie;
import com.airbnb.lottie.LottieConfig;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTRequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent;
import com.tencent.qqlive.svpplayer.IntentInterceptorFactoryKt;
import com.tencent.qqlive.svpplayer.datasource.LongVideoDataSourceProvider;
import com.tencent.qqlive.tvkplayer.api.TVKMediaPlayerStandIn;

import app.capability.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.time.Duration;

/**
 * A player with the given plug-ins installed as the plug-in manager installs them, behind the licence check
 * (TestPlayer), on a fresh activity. Sets up what svpplayer.init sets up for plug-ins; Lottie downloads fail as
 * offline.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PluginPlayer {
    public final Activity activity;
    public final VMTPlayerCore core;

    /** Each plug-in is a plug-in class or a VMTPluginItem (a plug-in with another receiver). */
    public PluginPlayer(VMTDataSourceProvider provider, IVMTInterceptorPriorityConfigFactory priorities, Object... plugins) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, false, 1, "1.0");
        Lottie.initialize(new LottieConfig.Builder().setNetworkFetcher(url -> {
            throw new UnknownHostException(url);
        }).build());
        frameworkDefaults();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VMTPluginItem[] items = new VMTPluginItem[plugins.length];
        for (int i = 0; i < plugins.length; i++) {
            items[i] = plugins[i] instanceof VMTPluginItem ? (VMTPluginItem) plugins[i] : new VMTPluginItem((Class) plugins[i]);
        }
        core = TestPlayer.start(activity, provider, priorities, items);
    }

    /**
     * Static state survives between tests: svpplayer's start-up (run by other tests) moves the engine to a worker
     * thread, starts videos once prepared and sets its own player plug-in. The core gets the framework's own
     * settings here, on the main looper.
     */
    private static void frameworkDefaults() {
        TestPlayer.resetThreading();
        VMTPlayerPlugin.setAutoPlayWhenPrepared(false);
        try {
            Field item = VMTPlayerCore.class.getDeclaredField("playerPluginItem");
            item.setAccessible(true);
            item.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The plug-ins with the long-video configuration's data sources and interceptor priorities. */
    public static PluginPlayer longVideo(Object... plugins) {
        return longVideo(new LongVideoDataSourceProvider(), plugins);
    }

    public static PluginPlayer longVideo(LongVideoDataSourceProvider dataSources, Object... plugins) {
        return new PluginPlayer(dataSources, IntentInterceptorFactoryKt.createInterceptorFactory(), plugins);
    }

    /** Asks for full screen and turns the device to landscape, as the rotation plug-in expects. */
    public void fullScreen() {
        post(new RequestFullScreenEvent());
        RuntimeEnvironment.setQualifiers("land");
        activity.getWindow().getDecorView().dispatchConfigurationChanged(activity.getResources().getConfiguration());
        idle();
    }

    public <P> P plugin(Class<P> pluginClass) {
        return (P) core.getPluginCenter().findPlugin(pluginClass, true);
    }

    public VMTPlayerInfo info() {
        return core.getPlayerInfo();
    }

    public void post(IVMTIntentEvent event) {
        core.postEvent(event);
        idle();
    }

    /** Loads and plays a video on the stand-in engine. */
    public VMTVideoInfo play(VMTVideoInfo videoInfo) {
        post(new VMTRequestLoadVideoEvent(videoInfo));
        return videoInfo;
    }

    public static VMTVideoInfo video(String url) {
        VideoAsset asset = new VideoAsset();
        asset.playType = 5;
        asset.vid = url;
        VMTVideoInfo info = new VMTVideoInfo(asset);
        info.setAutoPlay(true);
        return info;
    }

    /** Tells the stand-in engine the length of the playing media, as a decoder does once it knows it. */
    public static void setDuration(long durationMs) {
        TVKMediaPlayerStandIn.lastCreated().setDuration(durationMs);
    }

    /** Reads a private field (the plug-ins keep their view models there). */
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    public static void idle() {
        TestPlayer.idle();
    }

    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
