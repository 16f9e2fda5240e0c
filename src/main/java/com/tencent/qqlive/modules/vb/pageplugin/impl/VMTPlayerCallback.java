/*
 * Page-side listener for forwarded player states and errors. On ERROR, onError arrives before
 * onPlayerStateChanged.
 */
package com.tencent.qqlive.modules.vb.pageplugin.impl;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.error.ErrorInfo;

public interface VMTPlayerCallback {

    void onPlayerStateChanged(VMTPlayerState playerState);

    void onError(ErrorInfo error);
}
