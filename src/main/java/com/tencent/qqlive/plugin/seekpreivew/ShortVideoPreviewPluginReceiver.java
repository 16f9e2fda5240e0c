/*
 * Overrides enableShowPreviewImage so it unconditionally sets the attached plugin's show-preview
 * flag to true.
 */
package com.tencent.qqlive.plugin.seekpreivew;

/**
 * 沉浸式短视频的拖动预览收发站：短视频没有大小屏之分，始终允许显示预览图。
 */
public class ShortVideoPreviewPluginReceiver extends QMTPreviewPluginReceiver {

    @Override
    public void enableShowPreviewImage() {
        mAttachedPlugin.setShouldShowPreviewImage(true);
    }
}
