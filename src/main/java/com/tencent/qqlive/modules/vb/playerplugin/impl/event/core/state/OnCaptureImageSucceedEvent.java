/*
 * State event delivering a captured frame together with its id and size.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state;

import android.graphics.Bitmap;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;

/**
 * 截图成功
 */
public class OnCaptureImageSucceedEvent extends BasePlayerStateEvent {
    /**
     * Counterpart of RequestCaptureImageEvent.id, letting listeners pair a result with a request.
     */
    public final int id;
    public final int width;
    public final int height;
    public final Bitmap bitmap;

    public OnCaptureImageSucceedEvent(int id, int width, int height, Bitmap bitmap) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }
}
