/*
 * An intent event sent to the screen-mode plugin. It carries a single flag saying whether forced
 * full screen should be turned on or off.
 */
package com.tencent.qqlive.plugin.screenmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;

/**
 * 请求设置插件是否强制全屏
 */
public class RequestForceFullScreenEvent implements IVMTIntentEvent {

    private final boolean mIsForceFullScreen;

    /**
     * The no-argument form asks for forced full screen by passing true to the boolean constructor.
     */
    public RequestForceFullScreenEvent() {
        this(true);
    }

    @Override
    public Class<? extends VMTBasePlugin<?, ?, ?>> getReceiver() {
        return QMTScreenModePlugin.class;
    }

    public boolean isForceFullScreen() {
        return mIsForceFullScreen;
    }

    public RequestForceFullScreenEvent(boolean forceFullScreen) {
        mIsForceFullScreen = forceFullScreen;
    }
}
