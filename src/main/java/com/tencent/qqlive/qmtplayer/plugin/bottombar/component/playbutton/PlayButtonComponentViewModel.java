/*
 * View model of the play/pause button. The plugin pushes the play state through updatePlayState
 * into an observable field, and the view reads that field and the click listener, both
 * package-private.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;

/**
 * Play/pause button of the bottom bar. The icon follows isPlayingField; a click goes to the
 * listener.
 */
public class PlayButtonComponentViewModel extends VMTBaseUIComponentViewModel {
    final View.OnClickListener onClickListener;
    /**
     * Created with no initial value, so observers get no state until the first updatePlayState
     * call.
     */
    final VMTObservableData<Boolean> isPlayingField = new VMTObservableData<>();

    public PlayButtonComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin);
        this.onClickListener = onClickListener;
    }

    /**
     * Sets the field on every call, so the field always holds the state from the most recent call.
     */
    public void updatePlayState(boolean isPlaying) {
        isPlayingField.set(isPlaying);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return PlayButtonComponentView.class;
    }
}
