/*
 * State event announcing that an audio track switch has begun, carrying the target track name and
 * whether a seamless switch is supported.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 音轨切换事件
 */
public class OnAudioTrackSwitchStartEvent extends BasePlayerStateEvent {
    private String curAudioTrack;
    // 是否需要无缝切轨
    private boolean isSeamlessAudioTrackChange;

    public OnAudioTrackSwitchStartEvent(Object audioTrackInfo, boolean isSeamlessAudioTrackChangeSupport) {
        // Anything that is not a String, null included, becomes an empty string, so the getter
        // never returns null.
        curAudioTrack = audioTrackInfo instanceof String ? (String) audioTrackInfo : "";
        isSeamlessAudioTrackChange = isSeamlessAudioTrackChangeSupport;
    }

    public String getSwitchedAudioTrack() {
        return curAudioTrack;
    }

    public boolean isSeamlessAudioTrackChange() {
        return isSeamlessAudioTrackChange;
    }

}
