/*
 * View model of the title bar's back button. It keeps the click listener, fixed at construction
 * and package-private so the view in this package can attach it, and names BackButtonComponentView
 * as the view the framework builds by default.
 */
package com.tencent.qqlive.qmtplayer.plugin.titlebar.component.backbutton;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Back button of the full-screen title bar; a click goes to the listener.
 */
public class BackButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    final View.OnClickListener onClickListener;

    public BackButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        this.onClickListener = onClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return BackButtonComponentView.class;
    }
}
