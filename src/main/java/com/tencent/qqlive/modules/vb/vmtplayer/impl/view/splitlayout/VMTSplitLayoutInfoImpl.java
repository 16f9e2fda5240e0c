/*
 * Holds the split-layout state that other code reads: whether the player is in split layout,
 * whether a transition is animating, and the current progress. Each of these is an observable that
 * starts at false, false and 0. Only the package-private setters write the values, while the
 * public getters return the same final observable objects on every call, so an observer can
 * subscribe once. The custom-progress flag is a plain boolean, so readers get its value at call
 * time without any change notification.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;

class VMTSplitLayoutInfoImpl extends IVMTSplitLayoutInfo {

    @Nullable
    @Override
    public AbsObservableData<Boolean> isAnimating() {
        return mIsAnimating;
    }

    @Nullable
    @Override
    public AbsObservableData<Boolean> isInSplitLayout() {
        return mIsInSplitLayout;
    }

    @NonNull
    @Override
    public AbsObservableData<Float> progress() {
        return mProgress;
    }

    @Override
    public boolean useCustomProgress() {
        return mUseCustomProgress;
    }

    private final VMTObservableData<Boolean> mIsInSplitLayout = new VMTObservableData<>(false);
    private final VMTObservableData<Boolean> mIsAnimating = new VMTObservableData<>(false);
    private final VMTObservableData<Float> mProgress = new VMTObservableData<>(0f);
    /**
     * Set through setUseCustomProgress before the split animation starts; read on demand by
     * useCustomProgress.
     */
    private boolean mUseCustomProgress;

    @Nullable
    private SplitAnimationParams mSplitAnimationParams;

    void setAnimating(boolean animating) {
        mIsAnimating.set(animating);
    }

    void setIsInSplitLayout(boolean inSplitLayout) {
        mIsInSplitLayout.set(inSplitLayout);
    }

    void setProgress(float progress) {
        mProgress.set(progress);
    }

    void setUseCustomProgress(boolean useCustomProgress) {
        mUseCustomProgress = useCustomProgress;
    }

    @Nullable
    @Override
    public SplitAnimationParams getSplitAnimationParams() {
        return null;
    }

    void setSplitAnimationParams(SplitAnimationParams splitAnimationParams) {
    }
}
