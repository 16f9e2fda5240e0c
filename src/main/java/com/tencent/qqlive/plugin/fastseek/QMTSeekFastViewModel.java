/*
 * Holds the observable state that QMTSeekFastView watches, on the floating layer, and offers
 * setters for the plugin to write it. The plugin stores the player accessor, each long-press event
 * and each release flag here. The view observes them once it is bound.
 */
package com.tencent.qqlive.plugin.fastseek;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.fastseek.field.GestureLongPressEventField;
import com.tencent.qqlive.plugin.fastseek.field.PlayerSeekFastDisField;
import com.tencent.qqlive.plugin.gesture.event.OnQMTLongPressEvent;

public class QMTSeekFastViewModel extends VMTBasePluginViewModel {
    public QMTSeekFastViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return VMTLayerEnum.FLOATING_LAYER;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return QMTSeekFastView.class;
    }

    public final PlayerSeekFastDisField mPlayerSeekFastDisField = new PlayerSeekFastDisField();
    public final GestureLongPressEventField mGestureLongPressEventField = new GestureLongPressEventField();
    /**
     * Starts as false; the view acts only when true is set, which ends any active seek.
     */
    public final VMTObservableData<Boolean> mGesturePressReleaseEventField = new VMTObservableData<>(false, VMTObservableData.COMPARATOR_NULL);

    /**
     * Stores the player accessor; the view keeps the last non-null one it receives.
     */
    public void setQMTSeekForwardBooleanField(IPlayerSeekFastDis playerSeekFastDis) {
        mPlayerSeekFastDisField.setValue(playerSeekFastDis);
    }

    public void setGestureLongPressEventField(OnQMTLongPressEvent gestureLongClickEventField) {
        this.mGestureLongPressEventField.setValue(gestureLongClickEventField);
    }

    public void setGesturePressReleaseEventField(Boolean value) {
        mGesturePressReleaseEventField.set(value);
    }
}
