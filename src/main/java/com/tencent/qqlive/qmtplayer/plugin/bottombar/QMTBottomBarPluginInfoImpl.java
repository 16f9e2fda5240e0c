/*
 * Keeps the bottom bar's showing state in an observable flag that starts false. setViewShowing is
 * package-private, so only this package writes the flag, while others read or observe it.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTBottomBarPluginInfo;

/**
 * Whether the bottom bar is showing, shared with the panel visibility plugin.
 */
class QMTBottomBarPluginInfoImpl extends IQMTBottomBarPluginInfo {
    private final VMTObservableData<Boolean> mIsViewShowing = new VMTObservableData<>(false);

    @Override
    public boolean isViewShowing() {
        // Boolean.TRUE.equals treats a null value as not showing instead of failing on unboxing.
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
