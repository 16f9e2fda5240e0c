/*
 * Two yes/no checks the weak-network tips plugin asks of its receiver.
 */
package com.tencent.qqlive.plugin.weaknetwork;

/**
 * 弱网提示插件向收发站查询的条件。
 */
public interface IQMTWeakNetworkTipsPluginReceiver {

    /**
     * 缓冲过久时是否提示暂停缓冲一会儿。
     */
    boolean isNeedShowSuggestPauseTip();

    boolean isSmallScreen();
}
