package com.tencent.qqlive.qmtplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.airbnb.lottie.Lottie;
import com.airbnb.lottie.LottieConfig;
import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTRequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;

import app.capability.AppContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A player core with the given plug-ins installed the way the plug-in manager installs them, behind the licence
 * check (as PlayerCoreTest builds it), attached to an activity. Lottie downloads fail as offline.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PluginPlayer {
    public final Activity activity;
    public final VMTPlayerCore core;

    public PluginPlayer(VMTDataSourceProvider provider, IVMTInterceptorPriorityConfigFactory priorities, Class<?>... plugins) {
        Application app = RuntimeEnvironment.getApplication();
        // What svpplayer.init sets up for the plug-ins.
        AppContext.init(app, false, 1, "1.0");
        new VMTPlayerInitConfig.Builder(app).build();
        Lottie.initialize(new LottieConfig.Builder().setNetworkFetcher(url -> {
            throw new UnknownHostException(url);
        }).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            Constructor<VMTPlayerCore> c = VMTPlayerCore.class.getDeclaredConstructor(Context.class, String.class,
                    boolean.class, Collection.class);
            c.setAccessible(true);
            core = c.newInstance(activity, "plugins", false, Collections.emptyList());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Set<VMTPluginItem> items = new HashSet<>();
        for (Class<?> plugin : plugins) {
            items.add(new VMTPluginItem((Class) plugin));
        }
        core.installPlayer(new VMTPluginConfig(items, new VMTPluginItem((Class) VMTBasePagePlugin.class),
                priorities != null ? priorities : new VMTInterceptorPriorityConfigFactory()));
        core.setDataSourceProvider(provider);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        core.attachToPage(container);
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

    /** Loads and plays a video of the stand-in engine. */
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

    /** Reads a private field (the plug-ins keep their view models there). */
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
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
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
