/*
 * An immutable intent event for the page plugin that carries how a reopened video should start:
 * whether it autoplays, where it resumes, and which play type it uses.
 */
package com.tencent.qqlive.plugin.common.event.play;

import com.tencent.qqlive.modules.vb.pageplugin.impl.VMTBasePagePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 请求页面插件重新打开上次加载的视频。默认自动播放、从当前位置续播（skipIntroDuration 为负）、
 * 保留原有的播放类型（playType 为 -1）。
 */
public class QMTRequestReopenEvent implements IVMTIntentEvent {
    private final boolean mIsAutoPlay;
    private final long mSkipIntroDuration;
    private final int mPlayType;

    /**
     * Uses the defaults of autoplay, a skip duration of -1 and a play type of -1.
     */
    public QMTRequestReopenEvent() {
        this(true, -1, -1);
    }

    /**
     * The values are stored as given, with no range check; only the sign of skipIntroDuration and
     * the value -1 for playType carry the documented default meanings.
     */
    public QMTRequestReopenEvent(boolean isAutoPlay, long skipIntroDuration, int playType) {
        mIsAutoPlay = isAutoPlay;
        mSkipIntroDuration = skipIntroDuration;
        mPlayType = playType;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTBasePagePlugin.class;
    }

    public boolean isAutoPlay() {
        return mIsAutoPlay;
    }

    public long getSkipIntroDuration() {
        return mSkipIntroDuration;
    }

    public int getPlayType() {
        return mPlayType;
    }
}
