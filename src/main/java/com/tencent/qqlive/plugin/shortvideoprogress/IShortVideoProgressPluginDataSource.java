/*
 * Style hooks for the short-video progress bar. Height is a Float rather than a float so that it
 * can return null, and like the other nullable returns, null selects the default.
 */
package com.tencent.qqlive.plugin.shortvideoprogress;

import android.graphics.drawable.Drawable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.plugin.common.PaddingInfo;

/**
 * 短视频进度条的样式，返回 null 的项使用默认样式。
 */
public interface IShortVideoProgressPluginDataSource extends IVMTPluginDataSource {

    Drawable getProgressBarStyle();

    Drawable getProgressThumbStyle();

    /**
     * 进度条高度（dp）。
     */
    Float getProgressHeight();

    PaddingInfo getProgressPadding();
}
