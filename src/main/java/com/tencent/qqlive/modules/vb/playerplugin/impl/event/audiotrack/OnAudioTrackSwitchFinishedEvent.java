/*
 * State event announcing that an audio track switch has ended, carrying the resulting track name,
 * whether the switch succeeded and whether it was seamless.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 音轨切换完成事件
 */
public class OnAudioTrackSwitchFinishedEvent extends BasePlayerStateEvent {
    private String mCurAudioTrack;
    private boolean mIsSuccess;
    // 是否需要无缝切轨
    private boolean mIsSeamlessAudioTrackChange;

    public OnAudioTrackSwitchFinishedEvent(Object audioTrackInfo, boolean isSuccess, boolean isSeamlessAudioTrackChangeSupport) {
        // Any track object that is not a String, null included, is stored as an empty string, so
        // getSwitchedAudioTrack never returns null.
        mCurAudioTrack = audioTrackInfo instanceof String ? (String) audioTrackInfo : "";
        mIsSuccess = isSuccess;
        mIsSeamlessAudioTrackChange = isSeamlessAudioTrackChangeSupport;
    }

    public String getSwitchedAudioTrack() {
        return mCurAudioTrack;
    }

    public boolean isSeamlessAudioTrackChange() {
        return mIsSeamlessAudioTrackChange;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

}
