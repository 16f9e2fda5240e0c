/*
 * Holds the on/off repeat state for observers in mIsRepeat, seeded from the plugin when built.
 * postRequestRepeatPlay asks for the opposite of the plugin's current state.
 */
package com.tencent.qqlive.plugin.repeatplay.vm;

import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTLayerEnum;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBasePluginViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.repeatplay.QMTRepeatPlayPlugin;
import com.tencent.qqlive.plugin.repeatplay.event.RequestRepeatPlayEvent;

public class QMTRepeatPlayViewModel extends VMTBasePluginViewModel {

    private final QMTRepeatPlayPlugin mPlugin;

    public final VMTObservableData<Boolean> mIsRepeat = new VMTObservableData<>();

    public QMTRepeatPlayViewModel(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
        // The cast throws ClassCastException unless the plugin passed in is a QMTRepeatPlayPlugin.
        mPlugin = (QMTRepeatPlayPlugin) plugin;
        mIsRepeat.set(mPlugin.getCurRepeatState());
    }

    @Override
    protected VMTLayerEnum getLayer() {
        return null;
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBasePluginViewModel>> getDefaultViewType() {
        return null;
    }

    public boolean getIsEnable() {
        return mPlugin.isEnable();
    }

    public void postRequestRepeatPlay() {
        // Only posts a request, and mIsRepeat changes only when setRepeatField is called; for
        // example, current state on sends RequestRepeatPlayEvent(false).
        mPlugin.postEvent(new RequestRepeatPlayEvent(!mPlugin.getCurRepeatState()));
    }

    public void setRepeatField(boolean isRepeat) {
        mIsRepeat.set(isRepeat);
    }
}
