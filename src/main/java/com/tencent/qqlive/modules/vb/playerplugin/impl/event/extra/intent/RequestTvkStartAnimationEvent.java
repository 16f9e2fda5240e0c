/*
 * An intent event carrying an Android Animation object for the inner player, addressed to
 * VMTPlayerPlugin as its fixed receiver. The animation reference is stored at construction and
 * returned unchanged by getAnimation.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import android.view.animation.Animation;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 执行内部播放器 Animation IVMTIntentEvent
 */
public class RequestTvkStartAnimationEvent implements IVMTIntentEvent {
    /**
     * 需要执行的动画
     */
    private final Animation mAnimation;

    /**
     * The caller and the receiver share the same Animation instance, so changes made to it after
     * posting are visible to the receiver.
     */
    public RequestTvkStartAnimationEvent(Animation animation) {
        mAnimation = animation;
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTPlayerPlugin.class;
    }
}
