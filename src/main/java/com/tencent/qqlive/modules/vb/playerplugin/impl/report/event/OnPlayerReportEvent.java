/*
 * State event wrapping one player report: an integer event id and the parameters object from the
 * player's report listener interface. Both fields are final, so an instance does not change after
 * construction.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.report.event;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;

/**
 * 播放器的一条上报（可在任意线程发出）。
 */
public class OnPlayerReportEvent extends BasePlayerStateEvent {
    private final int mEvent;
    private final ITVKReportEventListener.ReportEventParams mParams;

    public OnPlayerReportEvent(int event, ITVKReportEventListener.ReportEventParams params) {
        mEvent = event;
        mParams = params;
    }

    public int getEvent() {
        return mEvent;
    }

    public ITVKReportEventListener.ReportEventParams getParams() {
        return mParams;
    }
}
