/*
 * Holder of the target Rect. The Rect is stored and returned by reference, not copied, so later
 * changes to it show through.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.view.splitlayout;

import android.graphics.Rect;

/**
 * 分屏动画参数：分屏后播放器画面所在的区域。
 */
public class SplitAnimationParams {
    private final Rect mRect;

    public SplitAnimationParams(Rect rect) {
        mRect = rect;
    }

    public Rect getRect() {
        return mRect;
    }
}
