/*
 * Provides a lock-screen mode for the player. Locking shows a floating layer that catches touches,
 * a lock toast, and a short-lived unlock icon with a progress bar. The lock state is published
 * through shared info and an OnQMTLockScreenEvent. While locked, touches on the layer bring those
 * controls back, and one delayed hide runnable removes them after a timeout that each new touch
 * reschedules. Unlocking reverses all this and ignores further unlock requests for a short time.
 */
package com.tencent.qqlive.plugin.lockscreen;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.FullScreenControllerWidthUtils;
import com.tencent.qqlive.plugin.common.IQMTLockScreenPluginInfo;
import com.tencent.qqlive.plugin.lockscreen.component.lock.QMTLockIconComponentVM;
import com.tencent.qqlive.plugin.lockscreen.component.process.QMTLockProcessBarComponentVM;
import com.tencent.qqlive.plugin.lockscreen.component.unlock.QMTUnLockIconComponentVM;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.QMTPlayerTopToast;

import capability.HandlerUtils;
import app.capability.StringUtils;

public class QMTLockScreenPlugin extends VMTBasePlugin<IVMTPluginDataSource, IQMTLockScreenPluginInfo, VMTBasePluginViewConfig> {
    private static final String TAG = "QMTLockScreenPlugin";
    /**
     * Hide delay for the controls right after locking; also used as the lock toast's duration.
     */
    private static final int HIDE_LOCK_TIPS_TIME = 1000;
    /**
     * Hide delay used after touches and taps on the layer.
     */
    private static final int HIDE_LOCK_SCREEN_TIME = 1500;
    /**
     * How long after an unlock further unlock requests are ignored.
     */
    private static final int UNLOCK_SCREEN_TIME = 700;

    private final QMTLockScreenPluginInfoImpl mPluginInfo = new QMTLockScreenPluginInfoImpl();

    private QMTLockScreenPluginVM mLockScreenPluginVM;
    private QMTLockIconComponentVM mLockIconComponentVM;
    private QMTUnLockIconComponentVM mUnLockIconComponentVM;
    private QMTLockProcessBarComponentVM mSeekBarComponentVM;
    private QMTPlayerTopToast mLockScreenTip;
    /**
     * Whether the unlock icon and progress bar were last shown, so a tap knows to toggle and a
     * move knows whether to reshow them.
     */
    private boolean isPluginUIVisible;
    /**
     * Set when an unlock starts and cleared by a runnable posted UNLOCK_SCREEN_TIME later.
     */
    private boolean isUnLocking;//解锁节流

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void willAttachToPlayer() {
        super.willAttachToPlayer();
        // Each view model is created once and kept across later attaches, so its callbacks stay
        // bound to this plugin.
        if (mLockScreenPluginVM == null) {
            mLockScreenPluginVM = new QMTLockScreenPluginVM(this,
                    view -> togglePluginUIVisibility(),
                    this::dispatchRootViewTouchEvent
            );
        }
        if (mLockIconComponentVM == null) {
            mLockIconComponentVM = new QMTLockIconComponentVM(this, view -> doLockScreen());
        }
        if (mUnLockIconComponentVM == null) {
            mUnLockIconComponentVM = new QMTUnLockIconComponentVM(this, view -> doUnLockScreen());
        }
        if (mSeekBarComponentVM == null) {
            mSeekBarComponentVM = new QMTLockProcessBarComponentVM(this);
        }
    }

    /**
     * DOWN cancels a pending hide so the controls stay while a finger is down. MOVE while locked
     * either reveals hidden controls or cancels the hide again. UP and CANCEL schedule a fresh
     * hide after HIDE_LOCK_SCREEN_TIME, whether locked or not.
     */
    private void dispatchRootViewTouchEvent(MotionEvent event, boolean isLocked) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                removeHidePluginUIRunnable();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (isLocked) {
                    if (!isPluginUIVisible) {
                        showPluginUI(HIDE_LOCK_SCREEN_TIME);
                    } else {
                        removeHidePluginUIRunnable();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                postHidePluginUIRunnable(HIDE_LOCK_SCREEN_TIME);
            }
            break;
        }
    }

    /**
     * The lock state is set before the UI changes and the event, so anything reading shared info
     * while handling the event already sees it locked.
     */
    protected void doLockScreen() {
        mPluginInfo.setLocked(true);
        if (this.mLockScreenPluginVM != null) {
            mLockScreenPluginVM.setVisibility(View.VISIBLE);
        }
        showPluginUI(HIDE_LOCK_TIPS_TIME);
        // This is dereferenced without a null check and relies on willAttachToPlayer having
        // created it.
        mUnLockIconComponentVM.setLocked(true);
        sendOnQMTLockScreenEvent(true);
        showHintMessage();
    }

    protected void doUnLockScreen() {
        // Drops requests within UNLOCK_SCREEN_TIME of the last unlock. For example, a screen-mode
        // change and an unlock tap that arrive together unlock only once.
        if (isUnLocking) {
            return;
        }
        isUnLocking = true;
        mPluginInfo.setLocked(false);
        if (this.mLockScreenPluginVM != null) {
            mLockScreenPluginVM.setVisibility(View.GONE);
        }
        hidePluginUI();
        mLockIconComponentVM.setLocked(false);
        sendOnQMTLockScreenEvent(false);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                isUnLocking = false;
            }
        }, UNLOCK_SCREEN_TIME);
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Keeps shared info from reporting locked once this plugin is detached.
        mPluginInfo.setLocked(false);
    }

    private void sendOnQMTLockScreenEvent(boolean isLocked) {
        OnQMTLockScreenEvent onQMTLockScreenEvent = new OnQMTLockScreenEvent(isLocked);
        postEvent(onQMTLockScreenEvent);
    }

    /**
     * Marks the controls visible and arms the hide timer, then shows them and applies the notch
     * padding. supportNotchDisplay needs both controls visible, so it must run after they are
     * shown.
     */
    private void showPluginUI(long hideDelay) {
        isPluginUIVisible = true;
        postHidePluginUIRunnable(hideDelay);
        if (this.mUnLockIconComponentVM != null) {
            mUnLockIconComponentVM.setVisibility(View.VISIBLE);
        }
        if (this.mSeekBarComponentVM != null) {
            mSeekBarComponentVM.setVisibility(View.VISIBLE);
        }
        supportNotchDisplay();
    }

    /**
     * Also cancels any pending hide, since the controls are already hidden.
     */
    private void hidePluginUI() {
        isPluginUIVisible = false;
        removeHidePluginUIRunnable();
        if (mUnLockIconComponentVM != null) {
            mUnLockIconComponentVM.setVisibility(View.GONE);
        }
        if (mSeekBarComponentVM != null) {
            mSeekBarComponentVM.setVisibility(View.GONE);
        }
    }

    private void togglePluginUIVisibility() {
        if (isPluginUIVisible) {
            hidePluginUI();
        } else {
            showPluginUI(HIDE_LOCK_SCREEN_TIME);
        }
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable mHidePluginUIRunnable = this::hidePluginUI;

    private void postHidePluginUIRunnable(long delay) {
        // Removing first keeps at most one hide pending, and the latest delay wins.
        removeHidePluginUIRunnable();
        HandlerUtils.postDelayed(mHidePluginUIRunnable, delay);
    }

    private void removeHidePluginUIRunnable() {
        HandlerUtils.removeCallbacks(mHidePluginUIRunnable);
    }

    private void showHintMessage() {
        // The toast is built once and posted again on every lock.
        if (mLockScreenTip == null) {
            String lockTip = StringUtils.getString4(R.string.lock_screen);
            mLockScreenTip = new QMTPlayerTopToast(lockTip)
                    .setDuration(HIDE_LOCK_TIPS_TIME)
                    .setMutexGroup(3);
        }
        RequestQMTShowToastEvent event = new RequestQMTShowToastEvent(this.mLockScreenTip);
        postEvent(event);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTLockScreenPluginReceiver.class;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Fills the progress bar as soon as the page attaches instead of waiting for the next
        // player event.
        updateDuration();
    }

    /**
     * Reads position, duration and buffer percent from player info and passes them to the bar as
     * fractions.
     */
    public void updateDuration() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        long displayTime = playerInfo.getDisplayTime();
        long duration = playerInfo.getDuration();
        int bufferPercent = playerInfo.getBufferPercent();
        VMTPlayerLogger.i(TAG, "updateDuration，displayTime:" + displayTime + ", duration:" + duration + ", bufferPercent:" + bufferPercent);
        if (mSeekBarComponentVM != null) {
            // Zero duration gives 0 instead of dividing by zero. For example, displayTime 30000
            // and duration 120000 give 0.25. Buffer 50 is passed as 0.5.
            float percent = duration == 0 ? 0 : displayTime * 1.0f / duration;
            mSeekBarComponentVM.updateProcess(percent, bufferPercent / 100F);
        }
    }


    public void showLockIcon(Integer screenMode) {
        if (mLockIconComponentVM == null) {
            return;
        }
        // With no known screen mode, the lock icon is shown.
        if (screenMode == null) {
            mLockIconComponentVM.setVisibility(View.VISIBLE);
            return;
        }
        // Only mode 2 shows the lock icon; any other value hides it.
        boolean isLandScape = screenMode == 2;
        mLockIconComponentVM.setVisibility(isLandScape ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the notch height only when both the unlock icon and the bar are visible, and passes
     * it to both; hidden controls keep their earlier padding.
     */
    protected void supportNotchDisplay() {
        if (mSeekBarComponentVM != null && mUnLockIconComponentVM != null) {
            if (mUnLockIconComponentVM.getVisibility() == View.VISIBLE && mSeekBarComponentVM.getVisibility() == View.VISIBLE) {
                int notchHeight = FullScreenControllerWidthUtils.getNotchDisplayHeight(getContext().getActivityContext());
                VMTPlayerLogger.i(TAG, "supportNotchDisplay " + notchHeight);
                mSeekBarComponentVM.supportNotchDisplay(notchHeight);
                mUnLockIconComponentVM.supportNotchDisplay(notchHeight);
            }
        }
    }

    @Override
    public IQMTLockScreenPluginInfo getSharedInfo() {
        // Other plugins read the lock state through this object.
        return mPluginInfo;
    }
}
