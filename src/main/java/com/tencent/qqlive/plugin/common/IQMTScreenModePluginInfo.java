/*
 * Abstract plugin info for the screen mode: it reports the stream's aspect ratio, the screen mode,
 * small-screen, forced-full-screen and vertical-stream flags, and gives observable forms of the
 * mode and vertical flags.
 */
package com.tencent.qqlive.plugin.common;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

public abstract class IQMTScreenModePluginInfo extends VMTBasePluginInfo {

    /**
     * 获取视频流的宽高比
     */
    public abstract float getStreamRatio();

    public abstract int getScreenMode();

    /**
     * 当前是否是一个小屏的播放方式
     */
    public abstract boolean isSmallScreen();

    /**
     * 是否强制全屏
     */
    public abstract boolean isForceFullScreen();

    public abstract boolean isVerticalStream();

    public abstract AbsObservableData<Integer> getScreenModeObservable();

    public abstract AbsObservableData<Boolean> getVerticalStreamObservable();

}
