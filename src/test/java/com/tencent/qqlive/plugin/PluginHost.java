package com.tencent.qqlive.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VideoAsset;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestLoadVideoEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTDataSourceProvider;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerCore;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.TestPlayer;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.svpplayer.playerplugin.PlayerPluginReceiver;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.capability.AppContext;
import app.capability.NetworkStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * A player core as VMTPlayer builds it under its licence check (the check itself is never passed): the plug-ins are
 * installed from plug-in items as a player config lists them, with a page plug-in, and the root view is attached to
 * an activity.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class PluginHost {
    final Activity activity;
    final VMTPlayerCore core;
    final VMTBasePagePlugin<?> page;

    PluginHost(VMTDataSourceProvider dataSources, IVMTInterceptorPriorityConfigFactory priorities, VMTPluginItem... items) {
        this(null, dataSources, priorities, items);
    }

    /** A player on the given activity's page (a new activity when null), beside any player already there. */
    PluginHost(Activity onPage, VMTDataSourceProvider dataSources, IVMTInterceptorPriorityConfigFactory priorities,
               VMTPluginItem... items) {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app, true, 1, "test");
        playerSettings();
        new VMTPlayerInitConfig.Builder(app).build();
        network(ConnectivityManager.TYPE_WIFI);
        activity = onPage != null ? onPage : Robolectric.buildActivity(Activity.class).setup().get();
        try {
            Constructor<VMTPlayerCore> constructor = VMTPlayerCore.class.getDeclaredConstructor(
                    Context.class, String.class, boolean.class, Collection.class);
            constructor.setAccessible(true);
            core = constructor.newInstance(activity, "plugins", false, Collections.emptyList());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        core.setDataSourceProvider(dataSources);
        core.installPlayer(new VMTPluginConfig(new HashSet<>(Arrays.asList(items)),
                new VMTPluginItem((Class) VMTBasePagePlugin.class), priorities));
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));
        core.attachToPage(container);
        page = (VMTBasePagePlugin<?>) core.getPluginCenter().findPlugin(VMTBasePagePlugin.class, true);
        idle();
    }

    /**
     * Static state survives between tests: the app's start-up (svpplayer init, which other tests run) moves the SDK
     * player to a worker thread, and the first player plug-in item set stays for good. Here every player core gets
     * the settings svpplayer init makes (auto play once prepared, svpplayer's player receiver), but runs on the main
     * looper, as idle() needs.
     */
    private static void playerSettings() {
        TestPlayer.resetThreading();
        VMTPlayerPlugin.setAutoPlayWhenPrepared(true);
        try {
            Field item = VMTPlayerCore.class.getDeclaredField("playerPluginItem");
            item.setAccessible(true);
            item.set(null, new VMTPluginItem((Class) VMTPlayerPlugin.class, (Class) PlayerPluginReceiver.class, null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    PluginHost(VMTPluginItem... items) {
        this(null, null, items);
    }

    static VMTPluginItem item(Class<?> plugin) {
        return new VMTPluginItem((Class) plugin);
    }

    static VMTPluginItem item(Class<?> plugin, Class<?> receiver) {
        return new VMTPluginItem((Class) plugin, (Class) receiver, null);
    }

    <T> T plugin(Class<T> type) {
        return (T) core.getPluginCenter().findPlugin(type, true);
    }

    VMTPlayerInfo info() {
        return core.getPlayerInfo();
    }

    /** A video given by URL, played once loaded. */
    static VMTVideoInfo video(String url) {
        VideoAsset asset = new VideoAsset();
        asset.playType = 5;
        asset.vid = url;
        VMTVideoInfo video = new VMTVideoInfo(asset);
        video.setAutoPlay(true);
        return video;
    }

    /** Loads and plays a video, as the page plug-in does. */
    void play(VMTVideoInfo video) {
        post(new RequestLoadVideoEvent(video));
    }

    void play(String url) {
        play(video(url));
    }

    /** The first view of the given type under the player's root view. */
    <T extends View> T view(Class<T> type) {
        T found = find(core.getRootView(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A one-finger touch on the view; time in milliseconds from the gesture's start. */
    static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger drag from one point to another in a few moves. */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY, 0);
        for (int i = 1; i <= 4; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 20 * i);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY, 100);
        idle();
    }

    /** Two fingers moving apart horizontally from one distance to another. */
    static void pinch(View view, float fromDistance, float toDistance) {
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        touch(view, MotionEvent.ACTION_DOWN, cx - fromDistance / 2, cy, 0);
        for (int i = 0; i <= 5; i++) {
            float half = (fromDistance + (toDistance - fromDistance) * i / 5) / 2;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = cx - half;
            coords[0].y = cy;
            coords[1].x = cx + half;
            coords[1].y = cy;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(0, 10 + 20 * i, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    /** Sets the active network (a ConnectivityManager TYPE_*) and lets the app see the change. */
    static void network(int type) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkStatus.refresh();
        idle();
    }

    void post(IVMTIntentEvent event) {
        core.postEvent(event);
        idle();
    }

    /** A page event, sent by the page plug-in. */
    void page(IVMTStateEvent event) {
        page.postEvent(event);
        idle();
    }

    /** Records the state events the plug-ins send on the player's bus. */
    <T> List<T> record(Class<T> type) {
        Recorder<T> recorder = new Recorder<>(type);
        core.getEventBus().register(recorder);
        return recorder.events;
    }

    public static final class Recorder<T> {
        final Class<T> type;
        final List<T> events = new ArrayList<>();

        Recorder(Class<T> type) {
            this.type = type;
        }

        @Subscribe
        public void onEvent(IVMTStateEvent event) {
            if (type.isInstance(event)) {
                events.add(type.cast(event));
            }
        }
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
