/*
 * Implements the SDK behind the public service. init stores the config and its context in static
 * fields and decides whether this is the main process. Only there does it hook the lifecycle
 * listener and start the initializer. Tracking calls become task objects added to the EventQueue
 * singleton, while custom events and user ids called from other processes go to the
 * BroadcastSender instead. Setters update the live config and persist most values through
 * DeviceStorage, so the next config build reads them back.
 */
package com.tencent.tmf.statistics.impl;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.tencent.tmf.statistics.api.TMFStatConfig;
import com.tencent.tmf.statistics.api.TMFStatReportStrategy;
import com.tencent.tmf.statistics.impl.report.DeviceIdentity;
import com.tencent.tmf.statistics.impl.report.EventQueue;
import com.tencent.tmf.statistics.impl.init.StatInitializer;
import com.tencent.tmf.statistics.impl.lifecycle.AbstractPageTracker;
import com.tencent.tmf.statistics.impl.lifecycle.LifecycleManager;
import com.tencent.tmf.statistics.impl.broadcast.BroadcastSender;
import com.tencent.tmf.statistics.impl.storage.config.DeviceStorage;
import com.tencent.tmf.statistics.impl.task.AppDisplayTask;
import com.tencent.tmf.statistics.impl.task.CustomEventTask;
import com.tencent.tmf.statistics.impl.task.CustomUserIdTask;
import com.tencent.tmf.statistics.impl.task.ErrorTask;
import com.tencent.tmf.statistics.impl.task.PageViewTask;
import com.tencent.tmf.statistics.impl.task.SessionTask;
import com.tencent.tmf.statistics.impl.util.ProcessChecker;
import com.tencent.tmf.statistics.impl.xlog.TMFStatLog;

import java.util.HashMap;
import java.util.Map;

public class StatManager {
    public static Context context;
    public static TMFStatConfig config;
    /**
     * A single start time shared by all manual page tracking; a second trackBeginPage before
     * trackEndPage overwrites it.
     */
    private static long pageStartTime;
    /**
     * Created in every process, so child processes can still forward events after init returns
     * early.
     */
    public static BroadcastSender multiProcessHelper;
    /**
     * Set true only by init in the main process and never reset; it guards the setters and the
     * manual page calls.
     */
    private static boolean mainProcess = false;

    public static void init(TMFStatConfig statConfig) {
        config = statConfig;
        context = TMFStatConfig.getContext();
        multiProcessHelper = new BroadcastSender(context, statConfig.getMainProcessName());
        // This local shadows the static field, which is assigned further down only once the check
        // has passed.
        boolean mainProcess = multiProcessHelper.isMainProcess();
        if (!mainProcess) {
            TMFStatLog.printD("init, not MainProcess : " + statConfig.getMainProcessName() + ", currentProcessName : "+ProcessChecker.getCurrentProcessName(context));
            // Returning here skips the lifecycle listener and StatInitializer and leaves
            // mainProcess false. In this process the setters and manual page calls then do
            // nothing.
            return;
        }
        StatManager.mainProcess = true;
        TMFStatLog.printD("init, mainProcessName : " + statConfig.getMainProcessName() + ", currentProcessName : "+ProcessChecker.getCurrentProcessName(context));
        LifecycleManager.getInstance().init(context);
        // The listener turns lifecycle callbacks into session, page view and app display tasks.
        LifecycleManager.getInstance().addListener(new AbstractPageTracker() {
            @Override
            public void startNewSession() {
                TMFStatLog.printD("trigger session event, currentProcessName : "+ProcessChecker.getCurrentProcessName(context));
                trackSession();
            }

            @Override
            public void trackPage(String pageName, String refPage, long duration, int hybridH5) {
                TMFStatLog.printD("trigger pageview event pi = " + pageName
                        + ", rf = " + refPage + ", hybridH5 = " + hybridH5+", currentProcessName : "+ProcessChecker.getCurrentProcessName(context));
                // H5 page views are always recorded.
                if (hybridH5 == 1) {
                    trackPageView(pageName, refPage, duration, null, hybridH5);
                } else if (config.isAutoActivityLifecycleStat()) {
                    //只有自动统计才走这边的回调，否则由手动统计进行调用
                    trackPageView(pageName, refPage, duration, null, hybridH5);
                }

            }

            @Override
            public void reportDuration(long duration) {
                TMFStatLog.printD("trigger appDispaly event du = " + duration+", currentProcessName : "+ProcessChecker.getCurrentProcessName(context));
                trackAppDisplay(duration);
            }

        });
        StatInitializer.start();
        TMFStatLog.printD("init finish");
    }

    public static void setSmartReporting(boolean enable) {
        if (context == null || config == null) {
                return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("setSmartReporting is not mainProcess ");
            return;
        }
        // Config first, then storage, so the live setting and the next launch's config agree; then
        // stop is called on the queue.
        config.setSmartReporting(enable);
        DeviceStorage.getInstance().setSmartReporting(enable);
        EventQueue.getInstance().stop();
    }

    public static void setSendStrategy(int sendStrategy, int makeUpTime) {
        if (context == null || config == null) {
                return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("setSendStrategy is not mainProcess ");
            return;
        }
        TMFStatLog.printD("setSendStrategy = " + sendStrategy + ", " + makeUpTime);
        config.setSendStrategy(sendStrategy);
        DeviceStorage.getInstance().setSendStrategy(sendStrategy);
        // NOT_SEND only pauses the queue; makeUpTime is ignored for it.
        if (sendStrategy == TMFStatReportStrategy.NOT_SEND) {
            EventQueue.getInstance().pause();
        } else if (sendStrategy == TMFStatReportStrategy.PERIOD) {
            // The period is persisted before any range check. A value such as 0 or 20000 is
            // stored, yet the live config keeps its old period and the queue is neither paused nor
            // resumed.
            DeviceStorage.getInstance().setSendPeriodMinutes(makeUpTime);
            if (makeUpTime == -1) {
                EventQueue.getInstance().pause();
            } else if (makeUpTime > 0 && makeUpTime <= 10080) {
                config.setSendPeriodMinutes(makeUpTime);
                EventQueue.getInstance().resume();
            }
        } else if (sendStrategy == TMFStatReportStrategy.BATCH) {
            // makeUpTime becomes the batch size with no range check, in the config and in storage.
            config.setBatch(makeUpTime);
            DeviceStorage.getInstance().setBatch(makeUpTime);
            EventQueue.getInstance().stop();
        }
        // With smart reporting off, every strategy except PERIOD ends paused, including BATCH
        // right after the stop above; PERIOD keeps whatever state its branch chose.
        if (!config.isSmartReporting() && sendStrategy != TMFStatReportStrategy.PERIOD) {
            EventQueue.getInstance().pause();
        }
    }


    public static void setSessionDuration(int duration) {
        if (context == null || config == null) {
                return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("setSessionDuration is not mainProcess ");
            return;
        }
        // Unlike the builder, zero and negative durations are accepted here and persisted.
        config.setSessionDuration(duration);
        DeviceStorage.getInstance().setSessionDuration(duration);
    }

    public static void setErrorTrackEnable(boolean enable){
        if (context == null || config == null) {
                return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("setErrorTrackEnable is not mainProcess ");
            return;
        }
        // Only the live config changes; nothing is stored, so the next build falls back to the
        // builder's value.
        config.setErrorTrackenable(enable);
    }

    /**
     * The context argument is unused; only the start time is recorded.
     */
    public static void trackBeginPage(Context context, String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            TMFStatLog.printD("trackBeginPage pageName isEmpty");
            return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("trackBeginPage is not mainProcess ");
            return;
        }
        if (StatManager.context == null || config == null) {
            TMFStatLog.printD("trackBeginPage context or config is null");
            return;
        }
        pageStartTime = System.currentTimeMillis();
    }

    public static void trackEndPage(Context context, String pageName, HashMap<String, String> params, int hybridH5) {
        if (TextUtils.isEmpty(pageName)) {
            TMFStatLog.printD("trackEndPage pageName isEmpty");
            return;
        }
        if (!mainProcess) {
            TMFStatLog.printD("trackEndPage is not mainProcess ");
            return;
        }
                
        if (StatManager.context == null || config == null) {
            TMFStatLog.printD("trackEndPage context or config is null");
            return;
        }
        // Elapsed time since the last trackBeginPage, whatever page it named. If none was made,
        // pageStartTime is 0 and the result equals the current epoch time in milliseconds.
        long duration = System.currentTimeMillis() - pageStartTime;
        // The referrer is the page LifecycleManager holds now; updating it afterwards makes this
        // page the referrer for the next view.
        trackPageView(pageName, LifecycleManager.getInstance().getPageName(), duration, params, hybridH5);
        LifecycleManager.getInstance().setPageName(pageName);
    }


    /**
     * An empty event id, or a helper that init has not yet created, drops the event with only a
     * log line.
     */
    public static void trackCustomKVEvent(Context context, String eventId, HashMap<String, String> labels, HashMap<String, String> params, int hybridH5) {
        if (TextUtils.isEmpty(eventId)) {
            TMFStatLog.printD("trackCustomKVEvent eventId isEmpty");
            return;
        }
        BroadcastSender multiProcessHelper = StatManager.multiProcessHelper;
        if (multiProcessHelper == null) {
            TMFStatLog.printD("trackCustomKVEvent multiProcess == null");
            return;
        }
        // Asks the helper on each call instead of reading the mainProcess field, so child
        // processes where init returned early still route correctly.
        boolean mainProcess = multiProcessHelper.isMainProcess();
        if (!mainProcess){
            TMFStatLog.printD("child process invoke trackCustomKVEvent, process : "+ProcessChecker.getCurrentProcessName(context));
            // The event goes on with its labels, params and hybridH5 flag; nothing is queued in
            // this process.
            multiProcessHelper.sendCustomKVEvent(context, eventId, labels, params, hybridH5);
            return;
        }
        // Reached only in the main process; the task is queued only once init has stored a context
        // and config.
        if (StatManager.context == null || config == null) {
            TMFStatLog.printD("context or config is null");
            return;
        }
        CustomEventTask ce = new CustomEventTask(eventId, labels, params, hybridH5);
        EventQueue.getInstance().addEvent(ce);
    }


    public static void trackCustomKVTimeIntervalEvent(Context context, String eventId, int duration, HashMap<String, String> labels, HashMap<String, String> params, int hybridH5) {
        // Zero durations pass; only negative ones are dropped.
        if (TextUtils.isEmpty(eventId) || duration < 0) {
            TMFStatLog.printD("trackCustomKVTimeIntervalEvent eventId isEmpty");
            return;
        }
        BroadcastSender multiProcessHelper = StatManager.multiProcessHelper;
        if (multiProcessHelper == null) {
            TMFStatLog.printD("trackCustomKVTimeIntervalEvent multiProcess == null");
            return;
        }
        boolean mainProcess = multiProcessHelper.isMainProcess();
        if (!mainProcess){
            TMFStatLog.printD("child process invoke trackCustomKVTimeIntervalEvent, process : "+ProcessChecker.getCurrentProcessName(context));
            // The duration travels with the forwarded event.
            multiProcessHelper.sendTimedKVEvent(context, eventId, duration, labels, params, hybridH5);
            return;
        }
        if (StatManager.context == null || config == null) {
            TMFStatLog.printD("context or config is null");
            return;
        }
        CustomEventTask ce = new CustomEventTask(eventId, duration, labels, params, hybridH5);
        EventQueue.getInstance().addEvent(ce);
    }

    public static void setCustomUserId(Context context, String customUserId, HashMap<String, String> userInfo, int hybridH5) {
        if (TextUtils.isEmpty(customUserId)) {
            TMFStatLog.printD("customUserId isEmpty");
            return;
        }
        BroadcastSender multiProcessHelper = StatManager.multiProcessHelper;
        if (multiProcessHelper == null) {
            TMFStatLog.printD("setCustomUserId multiProcess == null");
            return;
        }
        boolean mainProcess = multiProcessHelper.isMainProcess();
        if (!mainProcess){
            TMFStatLog.printD("child process invoke setCustomUserId, process : "+ProcessChecker.getCurrentProcessName(context));
            multiProcessHelper.sendCustomUserId(context, customUserId, userInfo, hybridH5);
            return;
        }
        if (StatManager.context == null || config == null) {
            TMFStatLog.printD("context or config is null");
            return;
        }
        // The user-id task joins the same queue as the events.
        CustomUserIdTask cut = new CustomUserIdTask(customUserId, userInfo, hybridH5);
        EventQueue.getInstance().addEvent(cut);
    }


    public static void trackError(int crashType, String message, int severity, long crashTime, String errorType, int hybridH5, String appVersion) {
        if (context == null || config == null) {
            TMFStatLog.printD("trackError context or config is null");
            return;
        }
        // Calling run directly executes the error task on the caller's thread instead of through
        // the EventQueue, and there is no process check.
        new ErrorTask(crashType, message, severity, crashTime, errorType, hybridH5, appVersion).run();

    }

    /**
     * Called only from the lifecycle listener, which init registers in the main process alone.
     */
    private static void trackSession() {
        if (context == null) {
            return;
        }
        SessionTask s = new SessionTask();
        EventQueue.getInstance().addEvent(s);
    }

    public static void trackPageView(String pageId, String refPageId, long duration, Map<String, String> params, int hybridH5) {
        // Negative durations are dropped silently. No process check is made here; the listener and
        // trackEndPage have already confirmed the main process.
        if (context != null && duration >= 0) {
            PageViewTask pv = new PageViewTask(pageId, refPageId, duration, hybridH5, params);
            EventQueue.getInstance().addEvent(pv);
        }
    }

    /**
     * Same negative-duration rule as page views.
     */
    private static void trackAppDisplay(long duration) {
        if (context != null && duration >= 0) {
            AppDisplayTask ad = new AppDisplayTask(duration);
            EventQueue.getInstance().addEvent(ad);
        }
    }

    /**
     * Sets the user agent on DeviceIdentity directly, with no init or process check.
     */
    public static void setUserAgent(String ua) {
        DeviceIdentity.getInstance().setUserAgent(ua);
    }


    /**
     * Pass-throughs to LifecycleManager with no checks of their own.
     */
    public static WebResourceResponse shouldInterceptRequest(Context context, String url) {
        return LifecycleManager.getInstance().shouldInterceptRequest(context, url);
    }

    public static com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptX5Request(Context context, String url) {
        return LifecycleManager.getInstance().shouldInterceptX5Request(context, url);
    }


    public static boolean handleWebViewUrl(Context context, String url, String pageName) {
        return LifecycleManager.getInstance().handleWebViewUrl(context, url, pageName);
    }

    public static void onPageSelected(String pageName, String pageId) {
        LifecycleManager.getInstance().onPageSelected(pageName, pageId);
    }

    public static void onFragmentDestroy(String pageName) {
        LifecycleManager.getInstance().onFragmentDestroy(pageName);
    }

    public static void onActivityResume(String pageName) {
        LifecycleManager.getInstance().onActivityResume(pageName);
    }

    public static void onActivityPause(String pageName) {
        LifecycleManager.getInstance().onActivityPause(pageName);
    }

}
