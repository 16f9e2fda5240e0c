/*
 * Carries what the rest-mode panel needs: the state supplier and click listener given at
 * construction, plus a change field the panel observes. It names QMTRestModePluginView as its
 * default view and places it on the floating layer.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.OnRestViewClickListener;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.RestModeStateSupplier;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.rest.restmode.field.RestModeChangeField;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

public class QMTRestModePluginViewModel extends VMTBasePluginViewModel {
    /**
     * Public so the view can observe it on bind and detach on unbind; nothing in this class sets
     * it.
     */
    public RestModeChangeField restModeChangeField = new RestModeChangeField();
    private RestModeStateSupplier mStateSupplier;
    private OnRestViewClickListener mRestViewClickListener;


    /**
     * Neither argument is null-checked; the view copies both on bind, treating a null supplier as
     * disabled and a null listener as ignoring taps.
     */
    public QMTRestModePluginViewModel(VMTBasePlugin<?, ?, ?> plugin, RestModeStateSupplier stateSupplier,
                                      OnRestViewClickListener clickListener) {
        super(plugin);
        mStateSupplier = stateSupplier;
        mRestViewClickListener = clickListener;
    }


    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return QMTRestModePluginView.class;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    public OnRestViewClickListener getRestViewClickListener() {
        return mRestViewClickListener;
    }

    public RestModeStateSupplier getStateSupplier() {
        return mStateSupplier;
    }
}
