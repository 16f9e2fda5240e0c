/*
 * View model of the progress bar. The plugin calls the update methods, and each one sets exactly
 * one observable field. The view in this package observes those fields and passes drags to the
 * seek listener. All fields start empty, so nothing reaches the view for a property until its
 * updater has run.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar;

import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseViewModel;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.ProcessInfo;

/**
 * Progress bar of the bottom bar. Played and buffered fractions, thumb, enabled state and style go
 * to the view through the fields; drags go to the seek listener.
 */
public class ProcessBarComponentViewModel extends VMTBaseUIComponentViewModel {
    final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    /**
     * Each updateProcess call stores a new ProcessInfo, so observers get a fresh object every time
     * rather than a changed one.
     */
    final VMTObservableData<ProcessInfo> mProcessInfoField = new VMTObservableData<>();
    final VMTObservableData<ThumbInfo> mThumbInfoField = new VMTObservableData<>();
    final VMTObservableData<Boolean> mProcessBarEnableField = new VMTObservableData<>();
    final VMTObservableData<PaddingInfo> mProgressPaddingField = new VMTObservableData<>();
    final VMTObservableData<Float> mProgressHeightField = new VMTObservableData<>();
    final VMTObservableData<Drawable> mProgressStyleField = new VMTObservableData<>();

    public ProcessBarComponentViewModel(VMTBasePlugin<?, ?, ?> plugin, SeekBar.OnSeekBarChangeListener listener) {
        super(plugin);
        mOnSeekBarChangeListener = listener;
    }

    /**
     * Both values are fractions of the whole video, from 0 to 1.
     */
    public void updateProcess(float playProcess, float bufferProcess) {
        // Each fraction is a position divided by the duration. For example, 30 s played and 45 s
        // buffered of a 120 s video gives 0.25 and 0.375.
        mProcessInfoField.set(new ProcessInfo(playProcess, bufferProcess));
    }

    public void updateThumbInfo(ThumbInfo thumbInfo) {
        mThumbInfoField.set(thumbInfo);
    }

    public void updateProcessBarEnable(boolean enable) {
        mProcessBarEnableField.set(enable);
    }

    public void updateProgressBarStyle(Drawable style) {
        mProgressStyleField.set(style);
    }

    /**
     * Takes a boxed Float, so null is accepted and reaches observers unchanged.
     */
    public void updateProgressBarHeight(Float heightDp) {
        mProgressHeightField.set(heightDp);
    }

    public void updateProgressBarPadding(PaddingInfo padding) {
        mProgressPaddingField.set(padding);
    }

    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseViewModel>> getDefaultViewType() {
        return ProcessBarComponentView.class;
    }
}
