/*
 * Preview image provider contract. The plugin registers a listener, then requests an image for a
 * drag position. The result comes back through the listener, not as a return value, as a sprite
 * bitmap plus the cell rectangle within it.
 */
package com.tencent.qqlive.plugin.seekpreivew;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;

/**
 * 拖动预览图的提供方：按拖动位置请求预览图，加载完成后回调。
 */
public interface IPreviewServiceBridge {

    void setOnPreviewImageLoadListener(OnPreviewImageLoadListener loadListener);

    void requestPreviewImage(VMTPlayerInfo playerInfo, long curDuration, long totalDuration);

    /**
     * 当前视频是否有预览图。
     */
    boolean hasPreviewData();

    /**
     * 预览图加载完成：previewImage 为整张拼图，cellRect 为其中对应当前位置的区域。
     */
    interface OnPreviewImageLoadListener {
        void onPreviewImageLoaded(Bitmap previewImage, Rect cellRect);
    }
}
