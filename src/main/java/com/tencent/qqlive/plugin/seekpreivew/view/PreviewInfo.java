/*
 * Immutable pair of a sprite bitmap and the rectangle within it to draw, matching the arguments of
 * OnPreviewImageLoadListener.
 */
package com.tencent.qqlive.plugin.seekpreivew.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 一次预览图：整张拼图和其中要显示的区域。
 */
public class PreviewInfo {
    public final Bitmap bitmap;
    public final Rect cellRect;

    public PreviewInfo(Bitmap bitmap, Rect cellRect) {
        this.bitmap = bitmap;
        this.cellRect = cellRect;
    }
}
