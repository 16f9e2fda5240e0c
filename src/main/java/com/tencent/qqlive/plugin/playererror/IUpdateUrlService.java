/*
 * Fetches a fresh play URL asynchronously and reports it through the callback.
 */
package com.tencent.qqlive.plugin.playererror;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;

import capability.ValueCallback;

public interface IUpdateUrlService {

    boolean getValidUrl(VMTVideoInfo videoInfo, ValueCallback<String> callback);
}
