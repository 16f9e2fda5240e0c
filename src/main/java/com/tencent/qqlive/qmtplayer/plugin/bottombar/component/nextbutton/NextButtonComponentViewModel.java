/*
 * View model of the bottom bar's next button. It holds the click listener for the view and tells
 * the framework to build a NextButtonComponentView by default.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.nextbutton;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * The "next" button of the bottom bar; a click goes to the listener.
 */
public class NextButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    /**
     * Package-private so the view in this package can attach it; it is fixed at construction and
     * may be whatever the caller passed.
     */
    final View.OnClickListener mOnClickListener;

    public NextButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        mOnClickListener = onClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return NextButtonComponentView.class;
    }
}
