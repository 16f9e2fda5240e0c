/*
 * Intent event asking QMTPlayerRotatePlugin, named by getReceiver, to rotate the screen to one
 * requested orientation, which is fixed when the event is built.
 */
package com.tencent.qqlive.plugin.screenrotate.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.plugin.screenrotate.QMTPlayerRotatePlugin;

public class RequestRotateScreenOrientationEvent implements IVMTIntentEvent {
    /**
     * Stored exactly as given, with no range or validity check in this class.
     */
    private final int mRequestOrientation;

    /**
     * constructor method
     *
     * @param requestOrientation orientation which you want to change
     */
    public RequestRotateScreenOrientationEvent(final int requestOrientation) {
        mRequestOrientation = requestOrientation;
    }

    @Override
    public Class<? extends VMTBasePlugin<?, ?, ?>> getReceiver() {
        return QMTPlayerRotatePlugin.class;
    }

    /**
     * 获取请求的屏幕方向
     * @return 方向
     */
    public final int getRequestOrientation() {
        return mRequestOrientation;
    }
}
