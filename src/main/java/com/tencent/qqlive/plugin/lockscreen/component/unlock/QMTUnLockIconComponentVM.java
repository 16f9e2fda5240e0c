/*
 * View model for the unlock button shown while the screen is locked. It holds an observable lock
 * state, the horizontal padding taken from the notch height, and the click listener given by the
 * plugin. The plugin writes the values through the setters, and the view reads them.
 */
package com.tencent.qqlive.plugin.lockscreen.component.unlock;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTObservableData;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseView;

/**
 * 锁屏后显示的解锁按钮：点击解锁，锁定时播放锁定动画，并让出刘海的宽度。
 */
public class QMTUnLockIconComponentVM extends VMTBaseUIComponentViewModel {
    /**
     * Starts false, so the view begins in the unlocked state before the first setLocked call.
     */
    final VMTObservableData<Boolean> mLockStateField = new VMTObservableData<>(false);
    /**
     * Has no initial value until supportNotchDisplay is called.
     */
    final VMTObservableData<Integer> mPaddingHorizontalField = new VMTObservableData<>();
    /**
     * Provided by the plugin, so unlocking is handled by the plugin and not by this view model.
     */
    private final View.OnClickListener mUnLockClickListener;

    public QMTUnLockIconComponentVM(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener unLockClickListener) {
        super(plugin);
        mUnLockClickListener = unLockClickListener;
    }

    /**
     * Package-private, so only classes in this package can get the listener.
     */
    View.OnClickListener getUnLockClickListener() {
        return mUnLockClickListener;
    }

    public void setLocked(boolean locked) {
        mLockStateField.set(locked);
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
        return QMTUnLockIconComponentView.class;
    }
}
