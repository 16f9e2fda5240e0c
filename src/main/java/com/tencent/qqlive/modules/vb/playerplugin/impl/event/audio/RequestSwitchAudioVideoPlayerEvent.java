/*
 * Intent event whose flag picks the target mode: true asks for audio playback, false asks for a
 * switch back to video.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求切换为音频播放（或切回视频）
 */
public class RequestSwitchAudioVideoPlayerEvent extends BasePlayerIntentEvent {
    private final boolean mAudioPlaying;

    public RequestSwitchAudioVideoPlayerEvent(boolean audioPlaying) {
        mAudioPlaying = audioPlaying;
    }

    public boolean isAudioPlaying() {
        return mAudioPlaying;
    }
}
