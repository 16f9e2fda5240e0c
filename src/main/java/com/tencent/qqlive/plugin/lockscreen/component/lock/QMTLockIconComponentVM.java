/*
 * View model for the lock button. It holds an observable lock state and the click listener given
 * by the plugin, and names the view class that displays it. The plugin calls setLocked, and the
 * view watches the field to react to changes.
 */
package com.tencent.qqlive.plugin.lockscreen.component.lock;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

/**
 * 全屏中间容器里的锁屏按钮：点击锁屏，解锁后播放解锁动画。
 */
public class QMTLockIconComponentVM extends VMTBaseUIComponentViewModel {
    /**
     * Starts false, so the button begins in the unlocked state before the first setLocked call.
     */
    final VMTObservableData<Boolean> mLockStateField = new VMTObservableData<>(false);
    /**
     * Provided by the plugin, which means the click itself is handled by the plugin and not by
     * this view model.
     */
    private final View.OnClickListener mLockClickListener;

    public QMTLockIconComponentVM(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener lockClickListener) {
        super(plugin);
        mLockClickListener = lockClickListener;
    }

    /**
     * Package-private, so only classes in this package can get the listener.
     */
    View.OnClickListener getLockClickListener() {
        return mLockClickListener;
    }

    public void setLocked(boolean locked) {
        mLockStateField.set(locked);
    }

    /**
     * Tells the framework which view class to create for this view model.
     */
    @Override
    public Class<? extends VMTBaseView<? extends VMTBaseUIComponentViewModel>> getDefaultViewType() {
        return QMTLockScreenComponentView.class;
    }
}
