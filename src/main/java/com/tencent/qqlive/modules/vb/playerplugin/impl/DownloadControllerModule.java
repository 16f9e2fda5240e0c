/*
 * Holds only the interface that pauses and resumes the player's downloading.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

/**
 * 播放器的下载（缓冲）控制。
 */
public final class DownloadControllerModule {
    private DownloadControllerModule() {
    }

    public interface DownloadController {
        void pauseDownload();

        void resumeDownload();
    }
}
