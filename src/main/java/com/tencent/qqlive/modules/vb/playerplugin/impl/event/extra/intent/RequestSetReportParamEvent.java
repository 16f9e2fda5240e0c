/*
 * Intent event carrying two property sets for playback reporting, one for normal play and one for
 * VR play, both fixed at construction.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;

/**
 * 请求更新播放上报参数
 */
public class RequestSetReportParamEvent extends BasePlayerIntentEvent {
    private final TVKProperties mReportParam;
    /**
     * Kept apart from the normal set; either may be null, since the constructor does not check.
     */
    private final TVKProperties mVrReportParam;

    public RequestSetReportParamEvent(TVKProperties reportParam, TVKProperties vrReportParam) {
        mReportParam = reportParam;
        mVrReportParam = vrReportParam;
    }

    public TVKProperties getReportParam() {
        return mReportParam;
    }

    public TVKProperties getVRReportParam() {
        return mVrReportParam;
    }
}
