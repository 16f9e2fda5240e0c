/*
 * Keeps the title bar's showing state in an observable flag that starts false. setViewShowing is
 * package-private, so only this package writes the flag, while others read or observe it.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTTitleBarPluginInfo;

/**
 * Whether the title bar is showing, shared with the panel visibility plugin.
 */
class QMTTitleBarPluginInfoImpl extends IQMTTitleBarPluginInfo {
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
