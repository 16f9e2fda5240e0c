/*
 * Intent event choosing the video surface type; VMTPlayerInfo.isTextureView lets the result be
 * observed.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求切换画面使用 SurfaceView（或 TextureView）
 */
public class RequestUseSurfaceViewEvent extends BasePlayerIntentEvent {
    /**
     * true selects SurfaceView, false selects TextureView.
     */
    private final boolean mUseSurfaceView;

    public RequestUseSurfaceViewEvent(boolean useSurfaceView) {
        mUseSurfaceView = useSurfaceView;
    }

    public boolean isUseSurfaceView() {
        return mUseSurfaceView;
    }
}
