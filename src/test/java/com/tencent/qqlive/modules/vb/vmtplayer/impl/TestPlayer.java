package com.tencent.qqlive.modules.vb.vmtplayer.impl;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTInterceptorPriorityConfigFactory;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.interceptor.VMTInterceptorPriorityConfigFactory;

import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Test helper for plugin parts: builds the player core and installs plugins as VMTPlayer does past its licence
 * check (the check itself stays in force: VMTPlayer.installPlayer refuses).
 */
public final class TestPlayer {
    private TestPlayer() {
    }

    /**
     * Initialises the core config, creates a core on {@code activity}, installs {@code items} with the base page
     * plugin and {@code priorities} (a fresh factory when null), sets {@code provider} and attaches the player
     * view to a FrameLayout set as the activity's content.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static VMTPlayerCore start(Activity activity, @Nullable VMTDataSourceProvider provider,
                                      @Nullable IVMTInterceptorPriorityConfigFactory priorities, VMTPluginItem... items) {
        resetThreading();
        new VMTPlayerInitConfig.Builder(activity.getApplication()).build();
        VMTPlayerCore core = new VMTPlayerCore(activity, "test", false, Collections.emptyList());
        IVMTInterceptorPriorityConfigFactory factory = priorities != null ? priorities
                : new VMTInterceptorPriorityConfigFactory();
        core.installPlayer(new VMTPluginConfig(new LinkedHashSet<>(Arrays.asList(items)),
                new VMTPluginItem((Class) VMTBasePagePlugin.class), factory));
        if (provider != null) {
            core.setDataSourceProvider(provider);
        }
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        core.attachToPage(container);
        idle();
        return core;
    }

    /**
     * For a VMTPlayer whose installPlayer was refused by the licence check: installs {@code config} on its core
     * directly, as VMTPlayer would past the check, and returns the core.
     */
    public static VMTPlayerCore installBehindCheck(VMTPlayer player, VMTPluginConfig config) {
        try {
            java.lang.reflect.Field field = VMTPlayer.class.getDeclaredField("mPlayerImpl");
            field.setAccessible(true);
            VMTPlayerCore core = (VMTPlayerCore) field.get(player);
            core.installPlayer(config);
            return core;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Static state survives between tests in one sandbox: the app's start-up (svpplayer init) moves the SDK
     * player to a worker thread. This puts it back on the main looper so idle() runs everything.
     */
    public static void resetThreading() {
        com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin.setUseWorkerThread(false);
        com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin.setInvokeStopInWorkerThread(false);
    }

    /**
     * Forgets that the core and svpplayer were initialised (their once-only flags), so a test's own init runs
     * in full with its own Application.
     */
    public static void forgetInit() {
        try {
            java.lang.reflect.Field inited = VMTPlayerInitTask.class.getDeclaredField("sIsInited");
            inited.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) inited.get(null)).set(false);
            Class<?> svp = Class.forName("com.tencent.qqlive.svpplayer.PlayerInitTaskKt");
            java.lang.reflect.Field done = svp.getDeclaredField("sInitDone");
            done.setAccessible(true);
            done.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
