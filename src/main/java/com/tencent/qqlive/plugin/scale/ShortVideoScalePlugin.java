/*
 * Scale plugin for short video with no on-screen scale readout. It pairs with
 * ShortVideoScalePluginReceiver, which owns the ScaleController and applies SetMaxScaleEvent,
 * SetMinScaleEvent, SpecifyScaleEvent and the other setting events sent to this plugin. As an
 * IGestureControllerCallback it passes intent and state events from the gesture controller to
 * postEvent. It keeps no shared info or state: getSharedInfo and getState return null and setState
 * ignores its input.
 */
package com.tencent.qqlive.plugin.scale;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.gesture.IGestureControllerCallback;

public class ShortVideoScalePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements IGestureControllerCallback {

    private static final String TAG = "ShortVideoScalePlugin";

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return ShortVideoScalePluginReceiver.class;
    }

    @Override
    public IQMTScreenModePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    public void setState(String state) {

    }

    @Override
    public String getState() {
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    public void postIntentEvent(IVMTIntentEvent event) {
        postEvent(event);
    }

    @Override
    public void postStateEvent(IVMTStateEvent event) {
        postEvent(event);
    }
}
