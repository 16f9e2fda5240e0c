/*
 * Holds the process-wide rest mode in static fields and broadcasts every change to registered
 * listeners. A caller reports a new mode with notifyModeChanged. That call records the mode, keeps
 * a weak reference to the reporting player while a rest mode is active, and then tells each
 * listener the old and new mode. getCurrentMode and getChanger read this shared state between
 * calls.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils;

import androidx.annotation.IntDef;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import app.capability.ObserverList;

/**
 * 保存和管理当前的休息模式
 */
public class RestModeChangeMonitor {
    /**
     * The four modes are plain ints, checked only at compile time through RestMode; MODE_UN_REST
     * is the idle value the state starts from.
     */
    public static final int MODE_UN_REST = 0;
    public static final int MODE_ON_PLAY_COMPLETE = 1;
    public static final int MODE_EXACTLY = 2;
    public static final int MODE_RESTING = 3;


    @IntDef({MODE_UN_REST, MODE_ON_PLAY_COMPLETE, MODE_EXACTLY, MODE_RESTING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RestMode {
    }

    public interface OnRestModeChangeListener {

        void onRestModeChange(Object object, @RestMode int oldMode, @RestMode int newMode);
    }

    private static final ObserverList<OnRestModeChangeListener> MODE_LISTENER = new ObserverList<>();
    /**
     * Weak, so holding the last changer does not keep that player alive; getChanger returns null
     * once it is collected or after the mode returns to MODE_UN_REST.
     */
    private static WeakReference<VMTPlayerInfo> sChangerWeakRef = null;
    @RestMode
    private static int sMode = MODE_UN_REST;

    private RestModeChangeMonitor() {
    }

    public static VMTPlayerInfo getChanger() {
        return sChangerWeakRef != null ? sChangerWeakRef.get() : null;
    }

    @RestMode
    public static int getCurrentMode() {
        return sMode;
    }

    /**
     * The mode is stored before listeners run, so getCurrentMode already returns newMode inside a
     * callback. Listeners are called even when newMode equals the previous mode, and they receive
     * the changer argument directly rather than the weak reference.
     */
    public static void notifyModeChanged(final VMTPlayerInfo changer, @RestMode final int newMode) {
        @RestMode final int previousMode = sMode;
        sMode = newMode;
        if (sMode != MODE_UN_REST) {
            sChangerWeakRef = new WeakReference<>(changer);
        } else {
            // Clearing and then dropping the reference makes getChanger return null in the idle
            // mode.
            if (sChangerWeakRef != null) {
                sChangerWeakRef.clear();
            }
            sChangerWeakRef = null;
        }
        MODE_LISTENER.notifyObservers(new ObserverList.Observer2<OnRestModeChangeListener>() {
            @Override
            public void onNotify(OnRestModeChangeListener listener) {
                listener.onRestModeChange(changer, previousMode, newMode);
            }
        });
    }

    public static void registerOnRestModeChangeListener(OnRestModeChangeListener listener) {
        MODE_LISTENER.add(listener);
    }

    public static void unRegisterOnRestModeChangeListener(OnRestModeChangeListener listener) {
        MODE_LISTENER.remove(listener);
    }
}
