/*
 * An immutable intent event for the keep-screen-on plugin that carries the auto flag and the open
 * flag.
 */
package com.tencent.qqlive.plugin.keepscreenon;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 请求改变屏幕常亮方式：auto 为 true 时回到按播放状态自动计数，否则直接按 open 设置常亮。
 */
public class RequestChangeKeepScreenOnEvent implements IVMTIntentEvent {
    private final boolean mIsAuto;
    private final boolean mIsOpen;

    public RequestChangeKeepScreenOnEvent(boolean isAuto, boolean isOpen) {
        mIsAuto = isAuto;
        mIsOpen = isOpen;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTKeepScreenOnPlugin.class;
    }

    public boolean isAutoKeepScreenOn() {
        return mIsAuto;
    }

    /**
     * Only used when isAutoKeepScreenOn is false; in auto mode this value has no effect.
     */
    public boolean isOpenKeepScreenOn() {
        return mIsOpen;
    }
}
