/*
 * View model of a speed button UI component. The owning plugin pushes the current playback speed
 * through updateSpeed into a LiveData for the bound SpeedButtonComponentView to read. Clicks go to
 * the listener given at construction, which this class stores but never calls itself.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.button;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Speed button of the large bottom bar. Its text follows mSpeedValueField; a click opens the speed
 * panel through the listener.
 */
public class SpeedButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    /**
     * Holds the speed as a boxed Float and stays null until the first updateSpeed call.
     */
    final MutableLiveData<Float> mSpeedValueField = new MutableLiveData<>();
    /**
     * Final and set once in the constructor; a null listener is stored as given.
     */
    final View.OnClickListener mOnClickListener;

    public SpeedButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        mOnClickListener = onClickListener;
    }

    /**
     * Uses LiveData.setValue, so callers must be on the main thread.
     */
    public void updateSpeed(float speed) {
        mSpeedValueField.setValue(speed);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return SpeedButtonComponentView.class;
    }

    @Override
    public String getDefaultViewIdentify() {
        // Fixed identifier string for this component, equal to the class name.
        return "SpeedButtonComponentViewModel";
    }
}
