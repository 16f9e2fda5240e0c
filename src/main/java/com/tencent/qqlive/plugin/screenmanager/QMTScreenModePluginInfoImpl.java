/*
 * Holds the screen-mode state the plugin writes and other plugins read through
 * IQMTScreenModePluginInfo. Screen mode and the vertical-stream flag live in observables so
 * changes can be watched, while the force flag, small-screen flag and stream ratio are plain
 * fields. The setters are for the plugin, and reset returns everything but the ratio to its
 * starting values on detach.
 */
package com.tencent.qqlive.plugin.screenmanager;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;

class QMTScreenModePluginInfoImpl extends IQMTScreenModePluginInfo {

    // 是否强制全屏，强制全屏时不会切回小屏
    private boolean mIsForceFullScreen;

    // 是否处于小屏
    private boolean mIsSmallScreen = true;

    // 屏幕模式：0 小屏或其他，1 竖向全屏，2 横向全屏
    private final VMTObservableData<Integer> mScreenModeObservable = new VMTObservableData<>();

    /**
     * Empty until first set; isVerticalStream reads empty as false.
     */
    private final VMTObservableData<Boolean> mVerticalStreamObservable = new VMTObservableData<>();
    private float mStreamRatio;


    @Override
    public int getScreenMode() {
        // The observable holds nothing before the first setScreenMode, so 0 is returned instead of
        // unboxing null.
        if (mScreenModeObservable.get() == null) {
            return 0;
        }
        return mScreenModeObservable.get();
    }

    @Override
    public AbsObservableData<Integer> getScreenModeObservable() {
        return mScreenModeObservable;
    }

    @Override
    public float getStreamRatio() {
        return mStreamRatio;
    }

    @Override
    public AbsObservableData<Boolean> getVerticalStreamObservable() {
        return mVerticalStreamObservable;
    }

    @Override
    public boolean isForceFullScreen() {
        return mIsForceFullScreen;
    }

    @Override
    public boolean isSmallScreen() {
        return mIsSmallScreen;
    }

    @Override
    public boolean isVerticalStream() {
        if (mVerticalStreamObservable.get() == null) {
            return false;
        }
        return mVerticalStreamObservable.get();
    }

    //----------------- api for internal use in plugin ---------//

    public void setIsVerticalStream(boolean isVerticalStream) {
        mVerticalStreamObservable.set(isVerticalStream);
    }

    public void setScreenMode(int screenMode) {
        mScreenModeObservable.set(screenMode);
    }

    public void setIsForceFullScreen(boolean isForceFullScreen) {
        mIsForceFullScreen = isForceFullScreen;
    }

    public void setIsSmallScreen(boolean isSmallScreen) {
        mIsSmallScreen = isSmallScreen;
    }

    public void setStreamRatio(float videoStreamRatio) {
        mStreamRatio = videoStreamRatio;
    }

    /**
     * Called on detach; mStreamRatio is left as it was.
     */
    public void reset() {
        mIsForceFullScreen = false;
        mIsSmallScreen = true;
        mScreenModeObservable.set(0);
        mVerticalStreamObservable.set(false);
    }
}
