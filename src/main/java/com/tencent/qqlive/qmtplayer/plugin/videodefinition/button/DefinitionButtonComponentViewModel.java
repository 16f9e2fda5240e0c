/*
 * Holds the state behind the definition button: an observable definition field and a click
 * listener given at construction. updateDefinitionText writes to the field, and the bound view
 * observes that field to redraw its label. getDefaultViewType names the view class that pairs with
 * this model.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition.button;

import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

public class DefinitionButtonComponentViewModel extends VMTBaseUIComponentViewModel {

    protected final VMTObservableData<VMTDefinition> mDefinitionValueField;
    protected View.OnClickListener mOnClickListener;

    public DefinitionButtonComponentViewModel(@NonNull VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        mDefinitionValueField = new VMTObservableData<>();
        mOnClickListener = onClickListener;
    }

    public void updateDefinitionText(VMTDefinition videoDefinition) {
        // The bound view's observer watches this field, so its label changes through this call.
        mDefinitionValueField.set(videoDefinition);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return DefinitionButtonComponentView.class;
    }
}
