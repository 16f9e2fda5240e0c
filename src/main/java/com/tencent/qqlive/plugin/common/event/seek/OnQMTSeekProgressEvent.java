/*
 * An immutable state event that carries the seek target while the user drags; its sender is the
 * base plugin class, so any plugin may post it.
 */
package com.tencent.qqlive.plugin.common.event.seek;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 拖动进度条时的目标位置（毫秒）。长视频底栏和短视频进度条插件都会发出。
 */
public class OnQMTSeekProgressEvent implements IVMTStateEvent {
    private final long mCurSeekDuration;

    public OnQMTSeekProgressEvent(long curSeekDuration) {
        mCurSeekDuration = curSeekDuration;
    }

    @Override
    public Class<? extends VMTBasePlugin> getSender() {
        // Returns the base class rather than one plugin, because more than one kind of plugin
        // posts this event.
        return VMTBasePlugin.class;
    }

    public long getCurSeekDuration() {
        return mCurSeekDuration;
    }
}
