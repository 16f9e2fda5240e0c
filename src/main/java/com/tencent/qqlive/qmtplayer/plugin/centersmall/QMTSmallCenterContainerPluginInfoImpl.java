/*
 * Keeps the small centre container's showing state in an observable flag that starts false.
 * setViewShowing is package-private, so only this package writes the flag, while other code reads
 * or observes it.
 */
package com.tencent.qqlive.qmtplayer.plugin.centersmall;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTSmallCenterContainerPluginInfo;

/**
 * Whether the small-screen centre container is showing, shared with the panel visibility plugin.
 */
class QMTSmallCenterContainerPluginInfoImpl extends IQMTSmallCenterContainerPluginInfo {
    private final VMTObservableData<Boolean> mIsViewShowing = new VMTObservableData<>(false);

    @Override
    public boolean isViewShowing() {
        // Boolean.TRUE.equals makes a null value count as not showing instead of throwing on
        // unboxing.
        return Boolean.TRUE.equals(mIsViewShowing.get());
    }

    @Override
    public AbsObservableData<Boolean> getIsViewShowingField() {
        return mIsViewShowing;
    }

    void setViewShowing(boolean isShowing) {
        mIsViewShowing.set(isShowing);
    }
}
