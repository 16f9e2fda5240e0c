/*
 * Abstract base for seek bar component view models. It holds observable progress and max values
 * that subclasses fill in and the bound view reads. It also hands the view the drag listener given
 * at construction.
 */
package com.tencent.qqlive.plugin.brightvolume.brightness;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.brightvolume.ISeekChangeListener;

/**
 * 亮度/音量进度条组件的 ViewModel：当前值、最大值和拖动回调。
 */
public abstract class BVSeekBarViewModel extends VMTBaseUIComponentViewModel {
    private final VMTObservableData<Integer> mProgress = new VMTObservableData<>();
    private final VMTObservableData<Integer> mMax = new VMTObservableData<>();
    /**
     * Final, so the same listener serves the whole life of the view model; a null listener is
     * stored as given.
     */
    private final ISeekChangeListener mSeekChangeListener;

    public BVSeekBarViewModel(VMTBasePlugin<?, ?, ?> plugin, ISeekChangeListener seekChangeListener) {
        super(plugin);
        mSeekChangeListener = seekChangeListener;
    }

    public ISeekChangeListener getSeekBarChangedListener() {
        return mSeekChangeListener;
    }

    /**
     * Returns the live object, not a copy, so callers set values on it directly, as
     * BrightnessBarViewModel and VolumeBarViewModel do.
     */
    public VMTObservableData<Integer> getProgress() {
        return mProgress;
    }

    public VMTObservableData<Integer> getMax() {
        return mMax;
    }
}
