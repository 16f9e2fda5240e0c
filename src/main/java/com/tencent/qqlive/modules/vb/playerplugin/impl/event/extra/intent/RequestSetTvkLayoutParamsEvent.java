/*
 * An intent event addressed to VMTPlayerPlugin that carries a nested LayoutParams with height,
 * width and four edge offsets. Every LayoutParams field is a boxed Integer and the class exposes
 * only getters. Receivers must therefore treat each value as possibly null and skip or default it
 * before use.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * 设置内部播放器 LayoutParams IVMTIntentEvent
 */
public class RequestSetTvkLayoutParamsEvent implements IVMTIntentEvent {
    /**
     * Exposed as a public final field instead of through a getter; the reference is fixed, but the
     * LayoutParams object it points to is shared with the sender.
     */
    public final LayoutParams layoutParams;

    public RequestSetTvkLayoutParamsEvent(LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return VMTPlayerPlugin.class;
    }

    /**
     * Uses Integer instead of int so that an unset value reads as null. Unboxing a null into an
     * int throws a NullPointerException, so check each getter's result first.
     */
    public static class LayoutParams {
        private Integer height;
        private Integer width;
        private Integer left, right, top, bottom;

        public Integer getHeight() {
            return height;
        }

        public Integer getLeft() {
            return left;
        }

        public Integer getRight() {
            return right;
        }

        public Integer getTop() {
            return top;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getBottom() {
            return bottom;
        }
    }
}
