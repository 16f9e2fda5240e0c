/*
 * An intent event asking the player to turn delayed error reporting on or off. It carries the
 * on/off flag and a delay in milliseconds, both fixed at construction.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.error;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;

/**
 * 设置是否可以延迟播放错误 Event
 */
public class RequestDelayErrorEvent extends BasePlayerIntentEvent {
    /**
     * 是否启用延迟错误
     */
    private final boolean mEnable;
    /**
     * 延迟时长，单位毫秒
     */
    private final int mDelayDuration;

    /**
     * 设置错误延迟
     *
     * @param delayDuration 延迟时长，单位毫秒
     * @param enable        是否启用延迟错误
     */
    public RequestDelayErrorEvent(boolean enable, int delayDuration) {
        // Note the argument order: enable comes first and delayDuration second, the reverse of the
        // Javadoc's listing.
        mDelayDuration = delayDuration;
        mEnable = enable;
    }

    /**
     * Returned exactly as stored; nothing here rejects zero or negative delays.
     */
    public int getDelayDuration() {
        return mDelayDuration;
    }

    public boolean isEnable() {
        return mEnable;
    }
}
