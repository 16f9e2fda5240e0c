/*
 * Static helpers for Android app code: string and color lookup through the application's
 * Resources, thread checks, audio volume and output queries through AudioManager, and running a
 * task on the UI thread. Every resource lookup here goes through getResources2, which may block a
 * background thread until the application returns its Resources. The audio helpers fetch the
 * AudioManager from the application context on each call. Some swallow failures and return a fixed
 * fallback, while getVolume and setVolume let exceptions reach the caller. runOnUiThread relies on
 * isMainThread to choose between running now and posting to MainThreadHandler.
 */
package com.tencent.qqlive.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Looper;

import androidx.collection.ArrayMap;

import java.util.Collection;
import java.util.HashMap;

import app.capability.AppContext;
import capability.MainThreadHandler;
import capability.VMTAudioTrackInfo;

public class AndroidUtils {

    /**
     * Map used as a set of Unicode blocks. Its seven keys are the CJK ideograph, CJK symbol,
     * half/full-width form and general punctuation blocks, and every value is null.
     */
    private final static ArrayMap<Character.UnicodeBlock, Object> unicodeBlocks = new ArrayMap<Character.UnicodeBlock, Object>(10);

    static {
        unicodeBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS, null);
        unicodeBlocks.put(Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS, null);
        unicodeBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A, null);
        unicodeBlocks.put(Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B, null);
        unicodeBlocks.put(Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION, null);
        unicodeBlocks.put(Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS, null);
        unicodeBlocks.put(Character.UnicodeBlock.GENERAL_PUNCTUATION, null);
    }

    public static final HashMap<String, String> cache = new HashMap<>();

    /**
     * Both isEmpty overloads delegate to VMTAudioTrackInfo.
     */
    public static boolean isEmpty(String s) {
        return VMTAudioTrackInfo.isEmpty(s);
    }

    public static boolean isEmpty(Collection<? extends Object> col) {
        return VMTAudioTrackInfo.isEmpty(col);
    }

    public static String getString(int resID) {
        return getString2(resID);
    }

    /**
     * Returns the string for resID, or the fallback literal when Resources is null or the lookup
     * throws, for example for an unknown ID, so no Exception reaches the caller.
     */
    public static String getString2(int resID) {
        try {
            Resources resources = getResources2();
            if (resources != null) {
                return resources.getString(resID);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Unlike getString2 there is no null check or catch, so a lookup or formatting failure
     * propagates to the caller.
     */
    public static String getFormattedString(int resId, Object... formatArgs) {
        Resources resources = getResources2();
        return resources.getString(resId, formatArgs);
    }

    /**
     * On the main thread a null result is returned at once, because sleeping there would stall the
     * UI. On any other thread the call polls every 5 ms until the application returns non-null
     * Resources.
     */
    public static Resources getResources2() {
        Resources res = AppContext.getApplication().getResources();
        // off the main thread, wait until the resources become available
        boolean isWaited = res == null && isNotMainThread();
        while (res == null && isWaited) {
            try {
                // An interrupt is swallowed and polling continues. Thread.sleep has already
                // cleared the thread's interrupt status, and it is not restored.
                Thread.sleep(5);
            } catch (InterruptedException e) {
            }

            res = AppContext.getApplication().getResources();
        }

        return res;
    }

    /**
     * Resolves through getResources2, so on a background thread it may wait for Resources to
     * appear.
     */
    public static int getColor2(int color) {
        return getResources2().getColor(color);
    }

    /**
     * Treats the floats as equal when they differ by less than 1e-9. With that tolerance, 1.0f and
     * the next float above it (about 1.0000001f) compare unequal.
     */
    public static boolean isFloatEqual(float a, float b) {
        return Math.abs(a - b) < 0.000000001f;
    }

    /**
     * Compares the current thread with the main Looper's thread, so it gives a correct answer on
     * threads that have no Looper.
     */
    public static boolean isNotMainThread() {
        Thread mainThread = Looper.getMainLooper().getThread();
        Thread curThread = Thread.currentThread();
        return curThread != mainThread;
    }

    /**
     * Compares Looper instances instead. A thread without its own Looper gets null from myLooper,
     * so it reads as not main.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 获取系统音量的最大值，出错时返回10
     */
    public static int getMaxVolume(int streamType) {
        // Any Throwable, including a failed cast or a call on a null AudioManager, yields 10 as
        // the maximum.
        try {
            Context context = AppContext.getApplication();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamMaxVolume(streamType);
        } catch (Throwable e) {
            return 10;
        }
    }

    /**
     * 获取系统音量值
     */
    public static int getVolume(int streamType) {
        // Unlike getMaxVolume there is no catch, so a failure to get the service or read the
        // volume reaches the caller.
        Context context = AppContext.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(streamType);
    }

    /**
     * 设置系统音量值
     */
    public static void setVolume(int streamType, int index, int flags) {
        Context context = AppContext.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The index and flags are passed straight to AudioManager.setStreamVolume, and failures
        // propagate.
        audioManager.setStreamVolume(streamType, index, flags);
    }

    public static boolean isWiredHeadsetOn2() {
        // Returns false when the AudioManager cannot be obtained or the query throws.
        try {
            Context context = AppContext.getApplication();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isWiredHeadsetOn();
        } catch (Throwable t) {

        }
        return false;
    }

    public static boolean isBluetoothA2dpOn2() {
        // Same fallback as isWiredHeadsetOn2: any Throwable gives false.
        try {
            Context context = AppContext.getApplication();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.isBluetoothA2dpOn();
        } catch (Throwable t) {

        }
        return false;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns. Otherwise it is
        // posted to MainThreadHandler and runs later, so the caller cannot assume it has finished.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainThreadHandler.post(runnable);
        }
    }
}
