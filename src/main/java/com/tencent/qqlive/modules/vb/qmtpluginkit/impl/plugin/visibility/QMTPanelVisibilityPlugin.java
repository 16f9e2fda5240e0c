/*
 * Keeps the player panel's shown/hidden flag and hides the panel again after a delay. Touches on
 * the root view drive a single pending hide task: a finger down cancels it and a finger up or
 * cancel restarts it. Showing the panel arms the task and hiding cancels it, and each change
 * writes the flag to the shared info object and then posts OnQMTPanelVisibilityChangedEvent. When
 * the task fires, it hides the panel only while the player is playing and QMTUtils.isAudioPlaying
 * is false. The receiver registers itself through setReceiver and then gets each data-source
 * change forwarded to it.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility;

import android.view.MotionEvent;

import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.LayoutListenerRegistry;
import com.tencent.qqlive.plugin.common.QMTUtils;

import capability.MainThreadHandler;

/**
 * 控制播放器 UI 显示/隐藏的插件。
 * 响应: 点按, 锁屏, 横竖屏切换
 * 广播: 显示/隐藏状态改变
 * 状态: {@code QMTPanelVisibilityPluginInfoImpl}
 */
public class QMTPanelVisibilityPlugin extends VMTBasePlugin<IQMTControlBarObserveDataSource, IQMTPanelVisibilityPluginInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "QMTPanelVisibilityPlugin";

    /**
     * Delay passed to postDelayed before the panel hides itself; every re-arm restarts the full
     * interval rather than adding to it.
     */
    private static final int TIME_INTERVAL_HIDE_PANEL = 5000;

    /**
     * Returned by getSharedInfo; reset to hidden when the plugin leaves the page.
     */
    private final QMTPanelVisibilityPluginInfoImpl mVisibilityPluginInfo = new QMTPanelVisibilityPluginInfoImpl();

    /**
     * Set by the receiver when it attaches to the player; null before that, which is why
     * onDataSourceChanged checks it.
     */
    private QMTPanelVisibilityPluginReceiver mReceiver;

    /**
     * Kept in a field so the same object is passed to add and remove; a new method reference would
     * generally be a different object and would not match the registered listener.
     */
    private final LayoutListenerRegistry.TouchEventListener mDispatchTouchEventCallback = this::dispatchTouchEvent;

    /**
     * One shared instance, so removeCallbacks can find and drop whatever copy is queued.
     */
    private final Runnable mHidePanelRunnable = this::hidePanelWhenTimesUp;

    /**
     * A pressed finger holds the panel open, and lifting or cancelling starts a fresh countdown.
     * Moves and any other action codes leave the timer as it is.
     */
    private void dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                postHidePanelRunnable();
                break;
            case MotionEvent.ACTION_DOWN:
                removeHidePanelRunnable();
                break;
            default:
                break;
        }
    }

    /**
     * If the player is paused or audio is playing, the panel stays visible and no new countdown is
     * armed until the next touch-up or setVisibility(true).
     */
    private void hidePanelWhenTimesUp() {
        removeHidePanelRunnable();
        if (mPlayerContext.getPlayerInfo().isPlaying() && !QMTUtils.isAudioPlaying(getContext())) {
            setVisibility(false);
        }
    }

    /**
     * Cancelling before posting keeps at most one hide pending and restarts the countdown from
     * now.
     */
    private void postHidePanelRunnable() {
        removeHidePanelRunnable();
        MainThreadHandler.postDelayed(mHidePanelRunnable, TIME_INTERVAL_HIDE_PANEL);
    }

    private void removeHidePanelRunnable() {
        MainThreadHandler.removeCallbacks(mHidePanelRunnable);
    }

    /**
     * On a hidden panel this does nothing, so a delay request never schedules a hide that is not
     * needed.
     */
    protected void delayHidePanel() {
        if (!mVisibilityPluginInfo.isVisible()) {
            return;
        }
        postHidePanelRunnable();
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Drops the pending hide so it cannot call setVisibility(false) and post an event once the
        // plugin is off the player.
        removeHidePanelRunnable();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPanelVisibilityPluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        mPlayerContext.observeRootView().addTouchEventListener(mDispatchTouchEventCallback);
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        mPlayerContext.observeRootView().removeTouchEventListener(mDispatchTouchEventCallback);
        // Puts the flag back to hidden directly, with no OnQMTPanelVisibilityChangedEvent posted.
        mVisibilityPluginInfo.reset();
    }

    public void setReceiver(QMTPanelVisibilityPluginReceiver receiver) {
        mReceiver = receiver;
    }

    /**
     * The flag is stored before the event is posted, so a subscriber that reads getSharedInfo sees
     * the new value. Showing a panel that is already visible is not filtered: it restarts the
     * countdown and posts the event again.
     */
    protected void setVisibility(boolean isVisible) {
        if (isVisible) {
            postHidePanelRunnable();
        } else {
            removeHidePanelRunnable();
        }
        mVisibilityPluginInfo.setIsVisible(isVisible);
        postEvent(new OnQMTPanelVisibilityChangedEvent(isVisible));
    }

    /**
     * Example: with the panel visible, a toggle calls setVisibility(false), which cancels the
     * countdown; while audio plays, every toggle is ignored.
     */
    protected void toggleVisibility() {
        if (QMTUtils.isAudioPlaying(getContext())) {
            return;
        }
        setVisibility(!mVisibilityPluginInfo.isVisible());
    }

    @Override
    public IQMTPanelVisibilityPluginInfo getSharedInfo() {
        return mVisibilityPluginInfo;
    }

    @Override
    protected void onDataSourceChanged(IQMTControlBarObserveDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // Passes the field mDataSource, read after the base class has handled the change, not the
        // parameter.
        if (mReceiver != null) {
            mReceiver.notifyDataSourceChanged(mDataSource);
        }
    }
}
