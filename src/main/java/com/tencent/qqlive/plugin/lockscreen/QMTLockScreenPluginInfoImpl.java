/*
 * Holds the lock state behind the shared lock-screen info type, so other plugins can read it while
 * only this package can change it.
 */
package com.tencent.qqlive.plugin.lockscreen;

import com.tencent.qqlive.plugin.common.IQMTLockScreenPluginInfo;

/**
 * 锁屏状态，共享给旋转插件等。
 */
class QMTLockScreenPluginInfoImpl extends IQMTLockScreenPluginInfo {
    private boolean mIsLocked;

    @Override
    public boolean isLocked() {
        return mIsLocked;
    }

    /**
     * Package-private, so classes outside this package can only read the lock state.
     */
    void setLocked(boolean locked) {
        mIsLocked = locked;
    }
}
