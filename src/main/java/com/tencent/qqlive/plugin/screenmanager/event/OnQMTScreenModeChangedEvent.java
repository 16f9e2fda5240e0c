/*
 * Immutable state event from QMTScreenModePlugin. It carries the small-screen state and whether
 * that state differs from before.
 */
package com.tencent.qqlive.plugin.screenmanager.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenmanager.QMTScreenModePlugin;

/**
 * 播放器的大小屏状态被设置。hasChanged 为 false 表示只是强制重设了原来的状态。
 */
public class OnQMTScreenModeChangedEvent implements IVMTStateEvent {
    private final boolean mIsSmallScreen;
    /**
     * False means the same mode was re-applied, so subscribers that care only about transitions
     * should check this flag before reacting.
     */
    private final boolean mHasChanged;

    public OnQMTScreenModeChangedEvent(boolean isSmallScreen, boolean hasChanged) {
        mIsSmallScreen = isSmallScreen;
        mHasChanged = hasChanged;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        return QMTScreenModePlugin.class;
    }

    public boolean isSmallScreen() {
        return mIsSmallScreen;
    }

    public boolean hasChanged() {
        return mHasChanged;
    }
}
