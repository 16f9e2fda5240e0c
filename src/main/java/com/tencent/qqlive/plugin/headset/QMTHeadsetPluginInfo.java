/*
 * Headset plugin data that other plugins can read: whether playback was muted when a headset was
 * plugged in.
 */
package com.tencent.qqlive.plugin.headset;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;

/**
 * 耳机插件对外共享的信息。
 */
public class QMTHeadsetPluginInfo extends VMTBasePluginInfo {
    /**
     * 插入耳机时播放器是否处于静音播放。
     */
    boolean mIsMutePlayBeforeInsertHeadset;

    public boolean isMutePlayBeforeInsertHeadset() {
        return mIsMutePlayBeforeInsertHeadset;
    }

    /**
     * Package-private, so only code in this package can clear the flag back to false.
     */
    void reset() {
        mIsMutePlayBeforeInsertHeadset = false;
    }
}
