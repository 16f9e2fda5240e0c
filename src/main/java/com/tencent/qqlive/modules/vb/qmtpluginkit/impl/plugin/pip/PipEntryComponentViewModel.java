/*
 * View model of the picture-in-picture entry button: it holds the plugin's click listener for the
 * view to use and names the view class and identifier the framework builds it with.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Picture-in-picture entry button of the small-screen centre container.
 */
public class PipEntryComponentViewModel extends VMTBaseUIComponentViewModel {
    final View.OnClickListener mOnClickListener;

    public PipEntryComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        mOnClickListener = onClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return PipEntryView.class;
    }

    /**
     * Uses the runtime class name, so the more-panel subclass PipMoreEntryComponentVm gets its own
     * identifier.
     */
    @Override
    public String getDefaultViewIdentify() {
        return getClass().getSimpleName();
    }
}
