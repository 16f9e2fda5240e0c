package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 请求恢复下载
 */
public class RequestResumeDownloadEvent extends BasePlayerIntentEvent {
}
