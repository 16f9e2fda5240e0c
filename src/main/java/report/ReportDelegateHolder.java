/*
 * Holds one process-wide report listener factory in a static field; the setter replaces it, and
 * the getter returns null until a factory is set.
 */
package report;

import com.tencent.qqlive.modules.vb.playerplugin.export.report.IReportPlayerEventListenerFactory;

/**
 * 进程内唯一的上报工厂，由 VMTPlayerInitTask 设置。
 */
public class ReportDelegateHolder {
    private static IReportPlayerEventListenerFactory sFactory;

    public static void setReportDelegateFactory(IReportPlayerEventListenerFactory factory) {
        sFactory = factory;
    }

    public static IReportPlayerEventListenerFactory getReportDelegateFactory() {
        return sFactory;
    }
}
