/*
 * Asks the tips manager plugin, the one class getReceiver names, to show the loading tip. The
 * moment tells whether the request comes from a video starting to load or from buffering during
 * playback.
 */
package com.tencent.qqlive.plugin.tipsmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.tipsmanager.QMTTipsManagerPlugin;
import com.tencent.qqlive.plugin.tipsmanager.statetip.IQMTStateTip;
import com.tencent.qqlive.plugin.tipsmanager.statetip.QMTLoadingTipInfo;

/**
 * 请求显示加载提示，带上触发的时机。
 */
public class RequestQMTShowLoadingEvent implements IVMTIntentEvent {

    /**
     * 显示加载提示的时机。
     */
    public enum Moment {
        /**
         * 开始加载视频。
         */
        START_LOAD_VIDEO,
        /**
         * 播放中缓冲。
         */
        BUFFERING
    }

    /**
     * Public and final, so it is fixed at construction and the receiver reads it directly.
     */
    public final Moment mEventMoment;
    private IQMTStateTip mTip;
    private QMTLoadingTipInfo mLoadingTipInfo;

    public RequestQMTShowLoadingEvent(Moment eventMoment) {
        mEventMoment = eventMoment;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTTipsManagerPlugin.class;
    }

    public IQMTStateTip getTip() {
        return mTip;
    }

    public QMTLoadingTipInfo getDefaultLoadingUISetting() {
        return mLoadingTipInfo;
    }

    /**
     * Lets the sender attach default text, animation and speed settings; if this is never called,
     * the getter returns null.
     */
    public void setDefaultLoadingUISetting(QMTLoadingTipInfo loadingTipInfo) {
        mLoadingTipInfo = loadingTipInfo;
    }
}
