/*
 * Immutable pair of play and buffer progress, read through public final fields.
 */
package com.tencent.qqlive.plugin.common;

/**
 * 进度条的播放进度和缓冲进度。
 */
public class ProcessInfo {
    public final float mPlayProcess;
    public final float mBufferProcess;

    public ProcessInfo(float playProcess, float bufferProcess) {
        mPlayProcess = playProcess;
        mBufferProcess = bufferProcess;
    }
}
