/*
 * The write side of the split layout state, with one setter for each published value.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

/**
 * 分屏布局状态的写入方（由 VMTSplitLayoutPlugin 实现），SplitLayoutHelper 通过它发布分屏状态。
 */
public interface SplitLayoutConfig {
    void setInSplitLayout(boolean inSplitLayout);

    void setAnimating(boolean animating);

    void setProgress(float progress);

    /**
     * Sets the animation rectangle and the custom-progress flag together in one call.
     */
    void setSplitAnimation(SplitAnimationParams splitAnimationParams, boolean useCustomProgress);
}
