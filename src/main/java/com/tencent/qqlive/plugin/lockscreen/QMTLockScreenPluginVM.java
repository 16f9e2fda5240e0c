/*
 * View model for the lock screen's floating layer. It holds the plugin's click listener, which
 * toggles the unlock icon and progress bar, and its touch listener, which receives each touch with
 * the current lock state. It also exposes an observable horizontal padding that the plugin sets
 * from the notch height.
 */
package com.tencent.qqlive.plugin.lockscreen;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.lockscreen.mask.OnDispatchTouchEventListener;

public class QMTLockScreenPluginVM extends VMTBasePluginViewModel {
    /**
     * Holds the latest notch height given by supportNotchDisplay, for the view to apply as
     * horizontal padding.
     */
    protected final VMTObservableData<Integer> mPaddingHorizontalField = new VMTObservableData<>();

    public QMTLockScreenPluginVM(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener mOnClickListener, OnDispatchTouchEventListener mOnDispatchTouchEventListener) {
        super(plugin);
        this.mOnClickListener = mOnClickListener;
        this.mOnDispatchTouchEventListener = mOnDispatchTouchEventListener;
    }

    protected final View.OnClickListener mOnClickListener;
    protected final OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTLockScreenPluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    /**
     * The notch height is stored as is, with no conversion, as the horizontal padding value.
     */
    public void supportNotchDisplay(int notchHeight) {
        mPaddingHorizontalField.set(notchHeight);
    }
}
