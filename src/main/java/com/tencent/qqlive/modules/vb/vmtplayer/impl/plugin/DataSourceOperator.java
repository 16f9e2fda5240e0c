package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

/**
 * 占位事件类型：没有人发送它，只为让每个 Receiver 至少有一个 @Subscribe 方法，从而可以注册到 EventBus。
 */
public final class DataSourceOperator {
    private DataSourceOperator() {
    }
}
