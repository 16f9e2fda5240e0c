/*
 * Gives page and session timing for activity lifecycle callbacks; subclasses decide how to record
 * the results. A pause reports how long it has been since the last resume. Coming to the
 * foreground starts a new session when the app is opened for the first time or after a long gap.
 * Going to the background reports the total foreground time.
 */
package com.tencent.tmf.statistics.impl.lifecycle;

import android.app.Activity;

import com.tencent.tmf.statistics.impl.StatManager;

/**
 * 页面子事件监听抽象类型
 */
public abstract class AbstractPageTracker implements LifecycleManager.LifecycleListener {

    private long foregroundStartTime = 0;
    private long lastStopTime = 0;

    /**
     * Static, so every tracker instance shares one resume timestamp. Any instance's
     * onActivityResumed resets the base for all pauses.
     */
    private static long lastResumeTime;

    @Override
    public void onActivityResumed(Activity activity) {
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPagePaused(Activity activity, String refPage) {
        // compute the time since resume
        long duration = System.currentTimeMillis() - lastResumeTime;
        // The page is named by its fully qualified activity class name. isWebView is 0 because
        // this is a native page.
        String pageName = activity.getClass().getName();
        trackPage(pageName, refPage, duration, 0);

        // The name is stored in LifecycleManager, which passes it as refPage on the next pause.
        // The next page's report therefore names this page as its source.
        if (StatManager.config.isAutoActivityLifecycleStat()) {
            LifecycleManager.getInstance().setPageName(pageName);
        }
    }

    /**
     * 记录页面
     *
     * @param pageName 页面名称
     * @param refPage 来源页面
     * @param duration 耗时
     * @param isWebView 是否是web页面
     */
    public abstract void trackPage(String pageName, String refPage, long duration, int isWebView);

    @Override
    public void onForeground() {
        long now = System.currentTimeMillis();
        foregroundStartTime = now;
        // 距离上次退到后台的时间超过会话时长，新启一个session
        if (lastStopTime == 0 || (now - lastStopTime)
                > StatManager.config.getSessionDuration() * 60 * 1000) {
            startNewSession();
        }
    }

    /**
     * start new session「session」
     */
    public abstract void startNewSession();

    @Override
    public void onBackground() {
        long current = System.currentTimeMillis();
        lastStopTime = current;
        // The duration runs from the latest onForeground to now. Foreground intervals are
        // therefore reported one by one, not added up.
        reportDuration(System.currentTimeMillis() - foregroundStartTime);
    }

    /**
     * 本次会话页面展示时间时长
     */
    public abstract void reportDuration(long duration);

    @Override
    public void onAllDestroyed() {
    }
}
