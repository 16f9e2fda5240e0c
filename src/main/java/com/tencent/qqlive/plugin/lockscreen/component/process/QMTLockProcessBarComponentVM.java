/*
 * View model for the read-only progress bar shown while the screen is locked. The plugin pushes
 * play and buffer progress together, along with the notch height, into observable fields that the
 * view reads.
 */
package com.tencent.qqlive.plugin.lockscreen.component.process;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;
import com.tencent.qqlive.plugin.common.ProcessInfo;

/**
 * 锁屏时底部的只读进度条：播放进度、缓冲进度，并让出刘海的宽度。
 */
public class QMTLockProcessBarComponentVM extends VMTBaseUIComponentViewModel {
    /**
     * Has no initial value, so observers must handle an empty field until updateProcess is first
     * called.
     */
    final VMTObservableData<ProcessInfo> mProcessInfoField = new VMTObservableData<>();
    /**
     * Has no initial value until supportNotchDisplay is called.
     */
    final VMTObservableData<Integer> mPaddingHorizontalField = new VMTObservableData<>();

    public QMTLockProcessBarComponentVM(VMTBasePlugin<?, ?, ?> plugin) {
        super(plugin);
    }

    /**
     * Wraps both values in one new object, so observers always see play and buffer progress from
     * the same update.
     */
    public void updateProcess(float playProcess, float bufferProcess) {
        mProcessInfoField.set(new ProcessInfo(playProcess, bufferProcess));
    }

    /**
     * Stores the notch height unchanged as the horizontal padding value.
     */
    public void supportNotchDisplay(int notchHeight) {
        mPaddingHorizontalField.set(notchHeight);
    }

    /**
     * Tells the framework which view class to create for this view model.
     */
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return QMTLockProcessBarComponentView.class;
    }
}
