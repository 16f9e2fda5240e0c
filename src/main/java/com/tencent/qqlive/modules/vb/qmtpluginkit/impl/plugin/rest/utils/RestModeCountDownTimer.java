/*
 * Runs a single process-wide countdown on the main thread, held in static fields, and reports
 * whole remaining seconds to registered listeners once per tick. A caller sets the length with
 * setCountDuration and then calls start. Each tick subtracts the real time since its message was
 * posted, reposts itself through start while time remains, and notifies listeners. pause drops the
 * pending tick and marks the countdown paused; stop and clear zero the duration, and clear also
 * removes every listener.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;

import java.text.DecimalFormat;

import app.capability.ObserverList;

/**
 * 负责处理倒计时逻辑
 */
public class RestModeCountDownTimer {
    private static final String TAG = "RestModeCountDownTimer";
    private static final int ON_TIME = 1;
    private static final ObserverList<OnCountDownTimeListener> LISTENER = new ObserverList<>();
    private static boolean sIsRunning = false;
    private static boolean sIsCountDownPaused = false;
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("00");
    private static long sRestDuration;
    private static long sOriginalDuration;

    /**
     * Realtime stamp taken when the current tick was posted; handleMessage subtracts the gap from
     * it, so a late tick still removes the time that really passed.
     */
    private static long sElapseTimeBeforePost;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ON_TIME) {
                // E.g. with 5000 ms left and the message arriving 1020 ms after posting, 3980 ms
                // remain and the next tick is posted.
                sRestDuration -= (SystemClock.elapsedRealtime() - sElapseTimeBeforePost);
                if (sRestDuration < 0) {
                    sRestDuration = 0;
                }
                // start runs before listeners are notified, so when the time reaches 0, isRunning
                // is already false during the final onTime(0).
                RestModeCountDownTimer.start();
                notifyListeners();
            }
        }
    };

    private RestModeCountDownTimer() {

    }

    public interface OnCountDownTimeListener {
        void onTime(int remainTime);
    }

    public static void clear() {
        stop();
        LISTENER.clear();
    }

    /**
     * Takes seconds and pads each part to at least two digits: 125 gives 02:05. Minutes are not
     * capped, so 6000 gives 100:00.
     */
    public static String formatDurationTime(int duration) {
        int minute = duration / 60;
        int second = duration % 60;
        return String.format("%s:%s", DECIMAL_FORMAT.format(minute), DECIMAL_FORMAT.format(second));
    }

    /**
     * Converts the stored milliseconds to seconds, e.g. 1800000 to 1800.
     */
    public static int getOriginalDuration() {
        return (int) sOriginalDuration / 1000;
    }

    public static int getRestDuration() {
        return (int) sRestDuration / 1000;
    }

    /**
     * A pause flag left over after the countdown stopped does not count.
     */
    public static boolean isCountDownPaused() {
        return sIsRunning && sIsCountDownPaused;
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    private static void notifyListeners() {
        LISTENER.notifyObservers(new ObserverList.Observer2<OnCountDownTimeListener>() {
            @Override
            public void onNotify(OnCountDownTimeListener onCountDownTimeListener) {
                onCountDownTimeListener.onTime((int) Math.max(sRestDuration, 0) / 1000);
            }
        });
    }

    public static void pause() {
        VMTPlayerLogger.i(TAG, "pause() sRestDuration = " + sRestDuration);
        // Removing the pending message stops the ticks; the remaining duration stays at its value
        // from the last tick.
        HANDLER.removeMessages(ON_TIME);
        if (sIsRunning) {
            sIsCountDownPaused = true;
        }
    }

    public static void registerOnCountDownTimeListener(OnCountDownTimeListener listener) {
        LISTENER.add(listener);
    }

    /**
     * 项目中计时单位为秒，转换至毫秒
     *
     * @param countTime 秒
     */
    public static void setCountDuration(int countTime) {
        // Resets both the remaining and the original length and cancels any pending tick, but
        // leaves sIsRunning unchanged; start must follow for counting to begin.
        sOriginalDuration = sRestDuration = ((long) countTime) * 1000;
        HANDLER.removeMessages(ON_TIME);
    }

    public static void start() {
        VMTPlayerLogger.i(TAG, "start() sRestDuration = " + sRestDuration);
        sIsCountDownPaused = false;
        // A zero or negative duration ends the countdown instead of posting another tick.
        if (sRestDuration > 0) {
            sIsRunning = true;
            sElapseTimeBeforePost = SystemClock.elapsedRealtime();
            HANDLER.sendEmptyMessageDelayed(ON_TIME, 1000);
        } else {
            sIsRunning = false;
        }
    }

    public static void stop() {
        VMTPlayerLogger.i(TAG, "stop()");
        sIsRunning = false;
        sIsCountDownPaused = false;
        // Zeroing the duration also removes any pending tick.
        setCountDuration(0);
    }

    public static void unregisterOnCountDownTimeListener(OnCountDownTimeListener listener) {
        LISTENER.remove(listener);
    }
}
