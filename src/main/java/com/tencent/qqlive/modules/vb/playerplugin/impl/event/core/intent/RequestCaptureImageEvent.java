/*
 * Intent event for a screenshot, carrying the requested size and an id.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求截取当前画面；宽高为 0 时按视频画面大小
 */
public class RequestCaptureImageEvent extends BasePlayerIntentEvent {
    public final int width;
    public final int height;
    /**
     * OnCaptureImageSucceedEvent carries an id field as well, which lets a result be paired with
     * its request.
     */
    public final int id;

    public RequestCaptureImageEvent(int width, int height, int id) {
        this.width = width;
        this.height = height;
        this.id = id;
    }
}
