/*
 * Drag callbacks for a seek bar. Only onSeekShow may be skipped, since it has an empty default.
 */
package com.tencent.qqlive.plugin.brightvolume;

/**
 * 亮度、音量进度条的拖动回调。
 */
public interface ISeekChangeListener {

    void onProgressChange(int progress);

    void onProgressStop();

    /**
     * 进度条显示出来时回调。
     */
    default void onSeekShow() {
    }
}
