/*
 * Shows the current zoom value on screen while a pinch scale is in progress. Its receiver,
 * ScaleReceiver, passes the scaling callbacks on to showScale and onEndScale here. Both go to a
 * ScaleShowPluginViewModel that this class creates on the first attach to a player. As an
 * IGestureControllerCallback it relays intent and state events from the gesture controller through
 * postEvent.
 */
package com.tencent.qqlive.plugin.scale;

import android.view.View;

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
import com.tencent.qqlive.plugin.scale.show.ScaleShowPluginViewModel;

public class ScalePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements IGestureControllerCallback {

    private static final String TAG = "ScalePlugin";

    private ScaleShowPluginViewModel scaleShowPluginViewModel;

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Created once and kept across later player attaches, so the same view model serves each
        // reattach.
        if(scaleShowPluginViewModel==null){
            scaleShowPluginViewModel = new ScaleShowPluginViewModel(this);
        }
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return ScaleReceiver.class;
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

    public void onEndScale() {
        // Before the first player attach there is no view model, so both display calls do nothing.
        if(scaleShowPluginViewModel==null){
            return;
        }
        scaleShowPluginViewModel.setVisibility(View.GONE);
    }

    @Override
    public void postIntentEvent(IVMTIntentEvent event) {
        postEvent(event);
    }

    @Override
    public void postStateEvent(IVMTStateEvent event) {
        postEvent(event);
    }

    public void showScale(String scale) {
        if(scaleShowPluginViewModel==null){
            return;
        }
        // Each call makes the view visible again, so a value arriving after onEndScale hid it is
        // shown.
        scaleShowPluginViewModel.setVisibility(View.VISIBLE);
        scaleShowPluginViewModel.showScale(scale);
    }
}
