/*
 * Player state event reporting the mode now active: isAudioPlaying true means audio playback,
 * false means video.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audio;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 已在音频播放与视频播放之间切换
 */
public class OnAudioVideoPlayerSwitchedEvent extends BasePlayerStateEvent {
    private final boolean mAudioPlaying;

    public OnAudioVideoPlayerSwitchedEvent(boolean audioPlaying) {
        mAudioPlaying = audioPlaying;
    }

    public boolean isAudioPlaying() {
        return mAudioPlaying;
    }
}
