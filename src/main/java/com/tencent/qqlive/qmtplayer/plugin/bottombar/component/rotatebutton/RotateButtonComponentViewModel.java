/*
 * View model of the full-screen/back button. The plugin sets mScreenValueField, which is public so
 * code outside the package can write it, and the view reads that field and the click listener.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Full-screen / back button of the bottom bar; its icon follows mScreenValueField.
 */
public class RotateButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    final View.OnClickListener onClickListener;
    /**
     * Starts without a value; after it is set, a ScreenValue constant such as SMALL_COMMON_SCREEN
     * or FULL_VERTICAL_SCREEN picks the icon.
     */
    public final VMTObservableData<ScreenValue> mScreenValueField = new VMTObservableData<>();

    public RotateButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        this.onClickListener = onClickListener;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return RotateButtonComponentView.class;
    }
}
