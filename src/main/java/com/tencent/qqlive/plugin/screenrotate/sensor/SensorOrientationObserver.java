/*
 * Turns raw orientation-sensor angles into ActivityInfo screen orientations and fans them out to
 * registered listeners. ObserverHolder keeps four shared instances, one per SensorManager delay
 * mode. Each instance creates its OrientationEventListener when it is first enabled, enables it on
 * each registration and disables it when its last listener is removed. register(listener,
 * delayMode) picks the instance by mode, and register(listener) uses the normal one. unregister
 * removes the listener from all four, so callers need not remember which mode they registered
 * with.
 */
package com.tencent.qqlive.plugin.screenrotate.sensor;

import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import app.capability.AppContext;
import app.capability.ObserverList;

/**
 * 局部屏幕方向监听器
 */
public class SensorOrientationObserver {
    private static final String TAG = "OrientationObserver";
    /**
     * 监听方向变化事件的监听器
     */
    private final ObserverList<SensorOrientationChangeListener> mListenerMgr = new ObserverList<>();
    /** 监听器 */
    private OrientationEventListener mOrientationEventListener;
    /** 采样率 */
    private final int mSensorRate;

    /**
     * 停止方向传感器的监听
     */
    private void disable() {
        // Needed because unregister calls every instance, including ones whose listener was never
        // created.
        if (null != mOrientationEventListener) {
            mOrientationEventListener.disable();
        }
    }

    /**
     * 开启方向传感器的监听
     */
    private void enable() {
        if (null == mOrientationEventListener) {
            mOrientationEventListener = new OrientationEventListener(AppContext.getApplication(), mSensorRate) {
                @Override
                public void onOrientationChanged(final int orientation) {
                    // 数据有效的情况下处理
                    if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                        notifyOrientationChanged(orientation);
                    }
                }
            };
        }
        // Runs on every registration, even when the listener is already enabled.
        mOrientationEventListener.enable();

    }

    /**
     * 通知方向的变化
     *
     * @param orientation orient angle
     */
    private void notifyOrientationChanged(final int orientation) {
        int targetOrientation;
        // Only angles within 10 degrees of a cardinal direction map, with open bounds: 355 gives
        // portrait, 90 reverse landscape, 270 landscape, while 45, 350 or 10 return without
        // notifying, so tilting between positions sends nothing.
        if (orientation > 350 || orientation < 10) {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 80 && orientation < 100) {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > 170 && orientation < 190) {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (orientation > 260 && orientation < 280) {
            targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        // Copied into a final local so the lambda below can capture it.
        final int finalTargetOrientation = targetOrientation;
        // Every qualifying sample notifies all listeners, even when the mapped orientation is the
        // same as the previous one.
        mListenerMgr.notifyObservers(listener -> listener.onSensorOrientationChanged(finalTargetOrientation));
    }

    /**
     * 注册屏幕变化监听
     *
     * @param listener 屏幕变化监听器
     */
    public static void register(final SensorOrientationChangeListener listener) {
        // Equivalent to register(listener, SENSOR_DELAY_NORMAL).
        ObserverHolder.NORMAL.registerOrientationChangeListener(listener);
    }

    /**
     * 注册屏幕方向变化监听
     *
     * @param listener 监听对象
     */
    private void registerOrientationChangeListener(final SensorOrientationChangeListener listener) {
        mListenerMgr.add(listener);
        // Right after add this check passes, so enable runs on each registration.
        if (mListenerMgr.size() > 0) {
            enable();
        }
    }

    /**
     * 解注册屏幕变化监听
     *
     * @param listener 屏幕变化监听器
     */
    public static void unregister(final SensorOrientationChangeListener listener) {
        // The delay mode used at registration is not recorded, so removal is tried on all four
        // instances.
        ObserverHolder.FASTEST.unregisterOrientationChangeListener(listener);
        ObserverHolder.GAME.unregisterOrientationChangeListener(listener);
        ObserverHolder.UI.unregisterOrientationChangeListener(listener);
        ObserverHolder.NORMAL.unregisterOrientationChangeListener(listener);
    }

    /**
     * 撤销注册屏幕方向变化监听
     *
     * @param listener 监听对象
     */
    private void unregisterOrientationChangeListener(final SensorOrientationChangeListener listener) {
        mListenerMgr.remove(listener);
        // The sensor stops when the last listener leaves; the listener object is kept for reuse.
        if (mListenerMgr.size() == 0) {
            disable();
        }
    }

    /**
     * sensor orientation change listener
     */
    public interface SensorOrientationChangeListener {
        /**
         * callback orientation change
         *
         * @param orientation android.content.pm.ActivityInfo.SCREEN_ORIENTATION
         */
        void onSensorOrientationChanged(final int orientation);
    }

    /**
     * constructor method
     *
     * @param sensorRate sensor arriver frequency
     */
    private SensorOrientationObserver(final int sensorRate) {
        // Private, so the four ObserverHolder instances are the only ones.
        mSensorRate = sensorRate;
    }

    /**
     * observer holder
     */
    private static class ObserverHolder{
        /**
         * Java initialises all four fields together the first time ObserverHolder is touched;
         * sensors still start only on registration.
         */
        public static SensorOrientationObserver FASTEST = new SensorOrientationObserver(
                SensorManager.SENSOR_DELAY_FASTEST);
        public static SensorOrientationObserver GAME = new SensorOrientationObserver(SensorManager.SENSOR_DELAY_GAME);
        public static SensorOrientationObserver UI = new SensorOrientationObserver(SensorManager.SENSOR_DELAY_UI);
        public static SensorOrientationObserver NORMAL = new SensorOrientationObserver(
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * @param delayMode sensor delay mode: 0 fastest, 1 game, 2 ui, others normal
     */
    public static void register(final SensorOrientationChangeListener listener, int delayMode) {
        // Matches SensorManager constants, 0 fastest, 1 game, 2 UI; any other value, including 3,
        // falls to normal.
        switch (delayMode) {
        case SensorManager.SENSOR_DELAY_FASTEST:
            ObserverHolder.FASTEST.registerOrientationChangeListener(listener);
            break;
        case SensorManager.SENSOR_DELAY_GAME:
            ObserverHolder.GAME.registerOrientationChangeListener(listener);
            break;
        case SensorManager.SENSOR_DELAY_UI:
            ObserverHolder.UI.registerOrientationChangeListener(listener);
            break;
        default: //normal
            ObserverHolder.NORMAL.registerOrientationChangeListener(listener);
            break;
        }
    }
}
