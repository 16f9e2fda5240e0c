/*
 * View model for the speed button: it casts its plugin to QMTSpeedPlayPlugin and keeps the current
 * speed in an observable field, seeded from the plugin at construction. Later values come only
 * through setSpeed. isSpeedEnable asks the plugin on each call. It supplies no layer and no
 * default view type.
 */
package com.tencent.qqlive.plugin.playrate.vm;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;

public class QMTSpeedButtonVM extends VMTBasePluginViewModel {
    private final QMTSpeedPlayPlugin mPlugin;

    /**
     * Within this class, only the constructor and setSpeed write this field.
     */
    public final VMTObservableData<Float> mSpeedField = new VMTObservableData<>();

    public QMTSpeedButtonVM(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
        // The cast throws ClassCastException if a plugin of another type is passed, so
        // construction fails.
        mPlugin  = (QMTSpeedPlayPlugin)plugin;
        mSpeedField.set(mPlugin.getCurSpeed());
    }

    /**
     * Not cached; it reflects the plugin's state at the moment of the call.
     */
    public boolean isSpeedEnable(){
        return mPlugin.isEnableSpeedPlay();
    }

    public void setSpeed(float curSpeed){
        mSpeedField.set(curSpeed);
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return null;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return null;
    }
}
