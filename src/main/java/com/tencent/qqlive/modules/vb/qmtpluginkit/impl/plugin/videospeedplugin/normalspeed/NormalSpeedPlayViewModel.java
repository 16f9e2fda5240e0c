/*
 * View model for the row of speed choices, with package-private LiveData fields for the bound
 * NormalSpeedPlayView to read. After construction, the owning plugin injects an ISpeedPlayDis and
 * a container class through setters. It then calls refresh, which pushes a value through
 * mNormalSpeedRefreshField so the view reloads its choices.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed;

import androidx.lifecycle.MutableLiveData;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.plugin.playrate.ISpeedPlayDis;

/**
 * The row of speed choices inside a speed panel. The container class says which panel installs
 * it.
 */
public class NormalSpeedPlayViewModel extends VMTBaseUIComponentViewModel {
    /**
     * LiveData dispatches every setValue even when the value is unchanged, so calling
     * refresh(true) twice notifies the view twice.
     */
    final MutableLiveData<Boolean> mNormalSpeedRefreshField = new MutableLiveData<>();
    /**
     * Stays null until something writes it; no method in this class does.
     */
    final MutableLiveData<Integer> multiWrapField = new MutableLiveData<>();
    /**
     * Package-private and null until setVideoDetailSpeedPlayDis is called, so any reader must
     * handle null.
     */
    ISpeedPlayDis mVideoDetailSpeedPlayDis;
    /**
     * Stays null if setContainerClass is never called.
     */
    private Class<?> mContainerClass;

    public NormalSpeedPlayViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    public void setVideoDetailSpeedPlayDis(ISpeedPlayDis speedPlayDis) {
        mVideoDetailSpeedPlayDis = speedPlayDis;
    }

    public void setContainerClass(Class<?> containerClass) {
        mContainerClass = containerClass;
    }

    public Class<?> getContainerClass() {
        return mContainerClass;
    }

    /**
     * Makes the bound view re-read the available speeds and select the current one.
     */
    public void refresh(boolean refresh) {
        // The flag is passed to the view as given; this class does not interpret true or false.
        mNormalSpeedRefreshField.setValue(refresh);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        // The view type created for this component when no other type is chosen.
        return NormalSpeedPlayView.class;
    }

    @Override
    public String getDefaultViewIdentify() {
        return "NormalSpeedPlayViewModel";
    }
}
