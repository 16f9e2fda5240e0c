/*
 * Intent event whose single public field carries the new play address, unchecked.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求更新播放地址
 */
public class RequestUpdateUrlEvent extends BasePlayerIntentEvent {
    public final String url;

    public RequestUpdateUrlEvent(String url) {
        this.url = url;
    }
}
