/*
 * Static helpers shared by plugins: combining several boolean conditions, and null-guarded checks
 * on the player context and the host Activity (audio playback, picture-in-picture, top of task).
 * It also builds PendingIntent flags that depend on the API level. No state is kept between calls,
 * so the methods can be called in any order.
 */
package com.tencent.qqlive.plugin.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;

import java.util.List;

/**
 * 插件共用的判断方法。
 */
public class QMTUtils {

    /**
     * 所有条件都成立。
     */
    public static boolean isAllSatisfy(boolean... conditions) {
        // Returns false at the first false condition; with no arguments the loop never runs and
        // the result is true.
        for (boolean condition : conditions) {
            if (!condition) {
                return false;
            }
        }
        return true;
    }

    /**
     * 至少一个条件成立。
     */
    public static boolean isOneSatisfy(boolean... conditions) {
        // Returns true at the first true condition; with no arguments the result is false.
        for (boolean condition : conditions) {
            if (condition) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前是否在播放音频（音频播放器）。
     */
    public static boolean isAudioPlaying(IVMTPlayerContext context) {
        // Each step short-circuits, so a null context or a null player info gives false without
        // reaching the utility call.
        return context != null && context.getPlayerInfo() != null
                && VMTPlayerInfoUtils.isAudioPlaying(context.getPlayerInfo());
    }

    /**
     * 页面是否处于画中画模式。
     */
    public static boolean isPIP(Activity activity) {
        // The SDK check comes before isInPictureInPictureMode, which only exists from API 24 (N);
        // on older devices the result is always false.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && activity.isInPictureInPictureMode();
    }

    /**
     * 页面是否是所在任务栈的栈顶页面。
     */
    public static boolean isActivityOnTop(Activity activity) {
        // A finishing Activity is treated as not on top, even if it is still the visible
        // component.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Asks for at most one task, the most recent, and compares only its top Activity with this
        // Activity's component.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && top.equals(activity.getComponentName());
    }

    /**
     * PendingIntent 的标志：Android M 起加上 FLAG_IMMUTABLE（Android S 起必须指定可变性）。
     */
    public static int getFlagWithInMutable(int flag) {
        // FLAG_IMMUTABLE exists from API 23 (M), so it is OR-ed in only there; for example, flag 0
        // becomes FLAG_IMMUTABLE on M and above and stays 0 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flag | PendingIntent.FLAG_IMMUTABLE;
        }
        return flag;
    }
}
