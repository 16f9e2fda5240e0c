package com.tencent.qqlive.modules.vb.playerplugin.export.report;

/**
 * 接入方提供的播放事件上报工厂（见 VMTPlayerInitConfig），由 ReportDelegateHolder 保存。
 */
public interface IReportPlayerEventListenerFactory {
}
