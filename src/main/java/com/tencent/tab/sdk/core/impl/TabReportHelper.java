/*
 * Schedules configuration report events on the injected thread's report executor after a shared
 * set of checks. Both entry points take the event name from the app key and the event type from
 * the user id. They differ only in whether a config event or an expose event is built, and each
 * returns true once its task is queued. A queued task resolves its reporter when it runs and drops
 * the event if getTarget() returns null.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

/**
 * 上报帮助类
 */
final class TabReportHelper {

    /**
     * 上报配置事件
     *
     * @param report         上报接口
     * @param thread         线程接口
     * @param setting        配置参数
     * @param config         配置信息
     * @param isInit         是否已初始化
     * @param retryIntervalSeconds 上报间隔
     * @return 是否已调度上报任务
     */
    static boolean reportConfigEvent(ITabReport report, ITabThread thread,
                                     ConfigParams setting, TabConfigInfo config,
                                     boolean isInit, long retryIntervalSeconds) {
        // The user id serves as the event type, so an empty user id blocks the report.
        String eventType = setting.getUserId();
        if (!shouldReport(report, thread, config, isInit, retryIntervalSeconds, eventType)) {
            return false;
        }
        thread.execReportTask(new PrimaryBeaconTask(report, setting.getAppKey(), eventType, config));
        return true;
    }

    /**
     * 上报配置曝光
     *
     * @param report         上报接口
     * @param thread         线程接口
     * @param setting        配置参数
     * @param config         配置信息
     * @param isInit         是否已初始化
     * @param retryIntervalSeconds 上报间隔
     * @return 是否已调度上报任务
     */
    static boolean reportConfigExpose(ITabReport report, ITabThread thread,
                                      ConfigParams setting, TabConfigInfo config,
                                      boolean isInit, long retryIntervalSeconds) {
        String eventType = setting.getUserId();
        if (!shouldReport(report, thread, config, isInit, retryIntervalSeconds, eventType)) {
            return false;
        }
        thread.execReportTask(new SecondaryBeaconTask(report, setting.getAppKey(), eventType, config));
        return true;
    }

    /**
     * 上报基础检查
     */
    private static boolean shouldReport(ITabReport report, ITabThread thread,
                                         TabConfigInfo info, boolean isInit,
                                         long retryIntervalSeconds, String eventType) {
        // isNeedToReport is evaluated last, so it is reached only when the reporter, thread, event
        // type and init flag all pass and info is non-null.
        return report != null
                && thread != null
                && !TextUtils.isEmpty(eventType)
                && isInit
                && info != null
                && info.isNeedToReport(retryIntervalSeconds);
    }

    /**
     * 配置事件上报任务
     */
    private static abstract class ReportTask extends WeakRefRunnable<ITabReport> {
        protected final String eventName;
        protected final String eventType;
        protected final TabConfigInfo info;

        protected ReportTask(ITabReport target, String eventName, String eventType, TabConfigInfo info) {
            super(target);
            this.eventName = eventName;
            this.eventType = eventType;
            this.info = info;
        }
    }

    /** 主要上报类型任务 */
    private static class PrimaryBeaconTask extends ReportTask {
        private PrimaryBeaconTask(ITabReport target, String eventName, String eventType, TabConfigInfo info) {
            super(target, eventName, eventType, info);
        }

        @Override
        public void run() {
            // A null target means the reporter is no longer available, so the event is skipped.
            ITabReport report = getTarget();
            if (report == null) {
                return;
            }
            report.reportBeaconEvent(TabReportEventFactory.createConfigEvent(eventName, eventType, info));
        }
    }

    /** 次要上报类型任务 */
    private static class SecondaryBeaconTask extends ReportTask {
        private SecondaryBeaconTask(ITabReport target, String eventName, String eventType, TabConfigInfo info) {
            super(target, eventName, eventType, info);
        }

        @Override
        public void run() {
            ITabReport report = getTarget();
            if (report == null) {
                return;
            }
            report.reportBeaconEvent(TabReportEventFactory.createExposeEvent(eventName, eventType, info));
        }
    }

}
