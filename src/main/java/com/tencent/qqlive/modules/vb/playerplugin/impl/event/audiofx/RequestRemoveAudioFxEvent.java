/*
 * Intent event asking the player plugin to remove an audio effect; it carries the effect and a
 * callback for the result, both stored as given and possibly null.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;

/**
 * 移除音效事件
 */
public class RequestRemoveAudioFxEvent extends BasePlayerIntentEvent {
    private final ITVKAudioFx mAudioFx;
    private final IVMTAudioFxOperateCallback mOperateCallback;

    public RequestRemoveAudioFxEvent(final ITVKAudioFx audioFx, final IVMTAudioFxOperateCallback operateCallback) {
        mAudioFx = audioFx;
        mOperateCallback = operateCallback;
    }

    public ITVKAudioFx getAudioFx() {
        return mAudioFx;
    }

    public IVMTAudioFxOperateCallback getOperateCallback() {
        return mOperateCallback;
    }
}
