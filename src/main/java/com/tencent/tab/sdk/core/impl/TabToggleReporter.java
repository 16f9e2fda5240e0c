/*
 * Queues toggle report events on the injected thread's report executor. Both entry points share
 * one set of skip rules and differ only in the event they build: an auto-report event or an expose
 * event. The result tells whether a task was queued, not whether the event was delivered, and a
 * queued task does nothing if its report target can no longer be obtained.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.injector.report.ITabReport;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

final class TabToggleReporter {

    /**
     * Skips when any dependency, the user id or the toggle is missing, when the manager is not in
     * use, or when the toggle reports that it needs no report for this interval.
     */
    private static boolean shouldSkipReport(
            ITabReport report,
            ITabThread thread,
            TabToggleInfo info,
            boolean isUsing,
            long reportInterval,
            String userId
    ) {

        return report == null
                || thread == null
                || TextUtils.isEmpty(userId)
                || !isUsing
                || info == null
                || !info.isNeedToReport(reportInterval);
    }

    static boolean reportToggle(
            ITabReport report,
            ITabThread thread,
            TabDataConfig setting,
            TabToggleInfo info,
            boolean isUsing,
            long reportInterval
    ) {

        String userId = setting.getUserId();

        if (shouldSkipReport(report, thread, info, isUsing, reportInterval, userId)) {

            return false;
        }

        // The app key and user id go into the task's name and tag fields, in that order.
        thread.execReportTask(
                new ToggleInfoBeaconTask(report, setting.getAppKey(), userId, info));

        return true;
    }

    static boolean reportToggleDetail(
            ITabReport report,
            ITabThread thread,
            TabDataConfig setting,
            TabToggleInfo info,
            boolean isUsing,
            long reportInterval
    ) {

        String userId = setting.getUserId();

        if (shouldSkipReport(report, thread, info, isUsing, reportInterval, userId)) {

            return false;
        }

        thread.execReportTask(
                new ToggleDetailBeaconTask(report, setting.getAppKey(), userId, info));

        return true;
    }

    /**
     * Holds the event inputs; the report target is reached through getTarget(), which may yield
     * null when the task runs.
     */
    private abstract static class ReportTask extends WeakRefRunnable<ITabReport> {

        protected final String name;
        protected final String tag;
        protected final TabToggleInfo info;

        protected ReportTask(
                ITabReport target,
                String name,
                String tag,
                TabToggleInfo info
        ) {
            super(target);

            this.name = name;
            this.tag = tag;
            this.info = info;
        }
    }

    private static class ToggleInfoBeaconTask extends ReportTask {

        private ToggleInfoBeaconTask(
                ITabReport target,
                String name,
                String tag,
                TabToggleInfo info
        ) {
            super(target, name, tag, info);
        }

        /**
         * Runs on the report executor; the event is built at run time from the fields captured
         * when the task was queued.
         */
        @Override public void run() {
            ITabReport target = getTarget();
            if (target == null) {

                return;
            }

            target.reportBeaconEvent(
                    TabToggleBeaconEventFactory.createAutoReportEvent(name, tag, info));
        }
    }

    private static class ToggleDetailBeaconTask extends ReportTask {

        private ToggleDetailBeaconTask(
                ITabReport target,
                String name,
                String tag,
                TabToggleInfo info
        ) {
            super(target, name, tag, info);
        }

        /**
         * Same as the auto-report task, except the event comes from createExposeEvent.
         */
        @Override public void run() {
            ITabReport target = getTarget();
            if (target == null) {

                return;
            }

            target.reportBeaconEvent(
                    TabToggleBeaconEventFactory.createExposeEvent(name, tag, info));
        }
    }

}
