/*
 * Host-side timing hook where named sections begin and are then committed.
 */
package com.tencent.qqlive.modules.vb.playerplugin.export.trace;

/**
 * 接入方的耗时打点桥：设置后 VMTPlayerTraceUtils 的分段交给它记录。
 */
public interface IVmtTraceBridge {
    void tickBegin(String sectionName);

    void commit();
}
