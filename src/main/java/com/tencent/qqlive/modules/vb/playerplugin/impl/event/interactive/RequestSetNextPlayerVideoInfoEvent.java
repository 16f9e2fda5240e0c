/*
 * Intent event naming the next interactive-video segment by its vid, with a flag that says whether
 * that segment should start at once rather than only be preset.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.interactive;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求预设互动视频的下一段
 */
public class RequestSetNextPlayerVideoInfoEvent extends BasePlayerIntentEvent {
    private final String mVid;
    private final boolean mStartNow;

    public RequestSetNextPlayerVideoInfoEvent(String vid, boolean startNow) {
        mVid = vid;
        mStartNow = startNow;
    }

    public String getVid() {
        return mVid;
    }

    public boolean isStartNow() {
        return mStartNow;
    }
}
