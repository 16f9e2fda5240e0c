/*
 * Package-private info that tracks whether the full-screen center container is showing. It exposes
 * both a plain getter and the observable field behind it.
 */
package com.tencent.qqlive.plugin.centerlarge;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTCenterContainerPluginInfo;

/**
 * 全屏中间容器是否在显示，共享给面板显隐插件。
 */
class QMTCenterContainerPluginInfoImpl extends IQMTCenterContainerPluginInfo {
    /**
     * Starts at false, so the container counts as hidden until setViewShowing(true) is called.
     */
    private final VMTObservableData<Boolean> mIsViewShowing = new VMTObservableData<>(false);

    @Override
    public boolean isViewShowing() {
        // Boolean.TRUE.equals turns a null value into false instead of failing on unboxing.
        return Boolean.TRUE.equals(mIsViewShowing.get());
    }

    @Override
    public AbsObservableData<Boolean> getIsViewShowingField() {
        return mIsViewShowing;
    }

    /**
     * Package-private, so only code in this package can change the state.
     */
    void setViewShowing(boolean isShowing) {
        mIsViewShowing.set(isShowing);
    }
}
