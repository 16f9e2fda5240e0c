/*
 * Package-private state for the network-interrupt plugin. It holds an observable
 * paused-by-mobile-network flag that observers can watch through isPausedByMobileNet, plus a plain
 * play-available flag. reset puts both back to their initial values, false and true.
 */
package com.tencent.qqlive.plugin.networkinterrupt;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTNetworkInterruptInfo;

/**
 * 是否因移动网络暂停、当前是否允许播放。
 */
class QMTNetworkInterruptInfoImpl extends IQMTNetworkInterruptInfo {
    /**
     * Kept observable so that every set through pausedByMobileNet or reset reaches whoever watches
     * isPausedByMobileNet.
     */
    private final VMTObservableData<Boolean> mIsPausedByMobileNet = new VMTObservableData<>(false);
    private boolean mIsPlayAvailable = true;

    @Override
    public AbsObservableData<Boolean> isPausedByMobileNet() {
        return mIsPausedByMobileNet;
    }

    void pausedByMobileNet(boolean isPaused) {
        mIsPausedByMobileNet.set(isPaused);
    }

    void setPlayAvailable(boolean playAvailable) {
        mIsPlayAvailable = playAvailable;
    }

    /**
     * Restores exactly the values the field initializers give, so a reset instance matches a fresh
     * one.
     */
    void reset() {
        mIsPausedByMobileNet.set(false);
        mIsPlayAvailable = true;
    }
}
