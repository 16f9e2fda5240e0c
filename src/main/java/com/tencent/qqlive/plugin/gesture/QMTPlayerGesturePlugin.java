/*
 * Player plugin that holds the current gesture chain and a state string, and hands the chain to a
 * view model it creates when attached to a page. The chain may be set before that view model
 * exists: setGestureController stores it, and onAttachedToPage pushes the stored value into the
 * new view model's observable. Detaching hides and unregisters the view model and drops it, so
 * later chain updates are only stored until the next attach. State and intent events both go out
 * through postEvent.
 */
package com.tencent.qqlive.plugin.gesture;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTPlayerGesturePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements IGestureControllerCallback{
    /**
     * State values written by enableGesture. mState stays null until enableGesture or setState is
     * called.
     */
    public static final String STATE_DISABLE = "state_disable";
    public static final String STATE_IDLE = "state_idle";
    private QMTPlayerGestureViewModel mWMTPlayerGestureViewModel;
    private String mState;
    private GestureChain mGestureChain;

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>>
        getDefaultReceiverType(){
        return QMTPlayerBaseGestureReceiver.class;
    }

    @Override
    protected void onAttachedToPage() {
        mWMTPlayerGestureViewModel = new QMTPlayerGestureViewModel(this);
        mWMTPlayerGestureViewModel.setVisibility(View.VISIBLE);
        // Publishes a chain that was set before this attach, because setGestureController skips
        // the view model while it is null.
        mWMTPlayerGestureViewModel.mCheckGestureChain.set(mGestureChain);
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        mWMTPlayerGestureViewModel.setVisibility(View.GONE);
        mWMTPlayerGestureViewModel.unregisterViewModel();
        mWMTPlayerGestureViewModel = null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    public String getState() {
        return mState;
    }

    @Override
    public void setState(String state) {
        this.mState = state;
    }

    @Override
    public void postStateEvent(IVMTStateEvent event) {
        postEvent(event);
    }

    @Override
    public void postIntentEvent(IVMTIntentEvent event) {
        postEvent(event);
    }

    public void enableGesture(boolean enable) {
        // true gives STATE_IDLE and false gives STATE_DISABLE, which getState then reports.
        mState = enable ? STATE_IDLE : STATE_DISABLE;
    }

    public void setGestureController(GestureChain gestureChain) {
        mGestureChain = gestureChain;
        if (mWMTPlayerGestureViewModel != null) {
            mWMTPlayerGestureViewModel.mCheckGestureChain.set(gestureChain);
        }
    }
}
