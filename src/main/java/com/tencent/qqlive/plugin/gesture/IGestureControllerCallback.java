/*
 * Lets a gesture controller read and change the owning plugin's gesture state string and post
 * state and intent events through that plugin.
 */
package com.tencent.qqlive.plugin.gesture;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;

/**
 * 手势控制器回调到所属插件：读写手势状态，并以插件的身份发出事件。
 */
public interface IGestureControllerCallback {

    /**
     * The state is a plain string shared with the plugin; this interface defines no allowed
     * values.
     */
    String getState();

    void setState(String state);

    void postStateEvent(IVMTStateEvent event);

    void postIntentEvent(IVMTIntentEvent event);
}
