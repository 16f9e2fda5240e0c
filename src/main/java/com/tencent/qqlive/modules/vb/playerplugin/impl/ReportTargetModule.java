/*
 * Holds only the interface that registers report listeners and pushes report parameters to the
 * player.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.ITVKReportEventListener;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

/**
 * 播放上报：上报事件监听与上报参数。
 */
public final class ReportTargetModule {
    private ReportTargetModule() {
    }

    public interface ReportTarget {
        void addReportEventListener(ITVKReportEventListener listener);

        void removeReportEventListener(ITVKReportEventListener listener);

        /**
         * Normal and VR report parameters go through separate calls, both as TVKProperties.
         */
        void updateReportParam(TVKProperties properties);

        void updateVrReportParam(TVKProperties properties);
    }
}
