/*
 * Base view model for definition-switch animations, holding shared animation info and observable
 * fields for the switch target, the prepared definition and prepare success. onDefinitionChange
 * shows the view for accepted definitions and then publishes them, onVideoPrepare publishes the
 * prepared one, and events go out through the owning plugin.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;

public abstract class BaseDefinitionAnimationVM extends VMTBasePluginViewModel {
    private QMTDefinitionAnimationInfo mDefinitionAnimationInfo;
    public VMTObservableData<VMTDefinition> videoPrepareDefinitionField = new VMTObservableData<>();
    public VMTObservableData<VMTDefinition> videoSwitchDefinitionField = new VMTObservableData<>(null, VMTObservableData.COMPARATOR_NULL);
    public VMTObservableData<Boolean> videoPrepareDefinitionSuccessField = new VMTObservableData<>();
    /**
     * Kept so that postEvent can check isInited on the owning plugin.
     */
    protected VMTBasePlugin mBasePlugin;

    public BaseDefinitionAnimationVM(VMTBasePlugin<?, ?, ?> plugin,QMTDefinitionAnimationInfo manager) {
        super(plugin);
        mDefinitionAnimationInfo =manager;
        mBasePlugin = plugin;
    }

    public QMTDefinitionAnimationInfo getDefinitionSwitchAniInfo() {
        return mDefinitionAnimationInfo;
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.BELOW_CONTROL_BAR_LAYER;
    }

    public void onDefinitionChange (VMTDefinition currentTargetDefinition) {
        // The field below is set even when this check fails, such as for null; nothing in this
        // class hides the view.
        if (isTargetDefinition(currentTargetDefinition)) {
            setVisibility(View.VISIBLE);
        }
        videoSwitchDefinitionField.set(currentTargetDefinition);
    }

    /**
     * 是否是目标清晰度
     */
    protected boolean isTargetDefinition(VMTDefinition definition) {
        // The default accepts any non-null definition; a subclass can override it to limit which
        // definitions show the animation.
        return definition != null;
    }


    public void onVideoPrepare (VMTDefinition targetDefinition) {
        videoPrepareDefinitionField.set(targetDefinition);
    }

    public void postEvent(IVMTStateEvent vmtEvent) {
        // Events are dropped, not queued, while the plugin is null or not yet initialized.
        if (mBasePlugin != null && mBasePlugin.isInited()) {
            mBasePlugin.postEvent(vmtEvent);
        }
    }
}
