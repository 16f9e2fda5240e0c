/*
 * Controls the more panel. onShowPanelEvent creates the panel view model on first use and makes it
 * visible; the hide methods post RequestSetPanelVisibilityEvent and set the panel gone. While the
 * plugin is attached to the player, a back-click interceptor is registered, so a back press with
 * the panel visible hides it and stops the event. Each visibility change and each non-null data
 * source reapply notch padding, which reaches the view model only when a data source exists and
 * the panel is visible.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.morepanel;

import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;

/**
 * 更多按钮面板插件，具体见 QMTMorePanelPluginViewModel
 */
public class QMTMorePanelPlugin extends VMTBasePlugin<IMorePanelPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    private VMTPlayerInfo mPlayerInfo;
    /**
     * Null until the first onShowPanelEvent, so getMoreButtonViewModel can return null before
     * then. Later shows reuse the same instance.
     */
    private QMTMorePanelPluginViewModel mMorePanelPluginViewModel;

    @Override
    protected void didAttachToPlayer() {
        // The interceptor added here is removed in didDetachFromPlayer, so back presses are
        // examined only while this plugin is on the player.
        super.didAttachToPlayer();
        //添加拦截器
        mPlayerContext.addInterceptor(this, mBackClickInterceptor);
    }

    @Override
    protected void didDetachFromPlayer() {
        //移除拦截器
        mPlayerContext.removeInterceptor(mBackClickInterceptor);
        super.didDetachFromPlayer();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTMorePanelPluginReceiver.class;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        mPlayerInfo = mPlayerContext.getPlayerInfo();
    }

    /**
     * Used for blank-area taps and back presses. It broadcasts true, whereas
     * onHidePanelEventWithSelection broadcasts false and also unregisters the view model.
     */
    public void onHidePanelEvent() {
        postEvent(new RequestSetPanelVisibilityEvent(true));
        //设置不可见
        updateVisibility(false);
    }

    public void onShowPanelEvent() {
        if (mMorePanelPluginViewModel == null) {
            // The blank-click listener given to the view model sends taps on empty panel space
            // back to onHidePanelEvent.
            mMorePanelPluginViewModel = new QMTMorePanelPluginViewModel(this, v -> onHidePanelEvent());
        }
        //显示面板
        showPanel();
    }

    public void onHidePanelEventWithSelection() {
        //隐藏面板广播出去
        postEvent(new RequestSetPanelVisibilityEvent(false));
        //设置不可见
        updateVisibility(false);
        //清除view
        if (mMorePanelPluginViewModel != null) {
            // Only this hide path unregisters the view model. The reference is kept, so the next
            // show reuses the same instance.
            mMorePanelPluginViewModel.unregisterViewModel();
        }
    }

    private void showPanel() {
        updateVisibility(true);
    }

    //设置是否可见
    public void updateVisibility(boolean isVisible) {
        int moreShowVisibility = isVisible ? View.VISIBLE : View.GONE;
        if(mMorePanelPluginViewModel != null){
            mMorePanelPluginViewModel.setVisibility(moreShowVisibility);
        }

        // Runs after the visibility change. On show the view model already reports VISIBLE, so
        // padding is pushed; on hide the method returns early.
        supportNotchDisplay();
    }

    @Override
    protected void onDataSourceChanged(@Nullable IMorePanelPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        if (dataSource == null) {
            return;
        }
        supportNotchDisplay();
    }

    private final IVMTIntentInterceptor<RequestBackClickEvent> mBackClickInterceptor =
            new IVMTIntentInterceptor<RequestBackClickEvent>() {
                @Override
                public void process(RequestBackClickEvent intent, IVMTIntentInterceptorCallback callback) {
                    // If there is no view model or the panel is not visible, the back press
                    // continues down the chain. Otherwise the panel is hidden and the chain is
                    // interrupted with a Throwable that describes it.
                    if (mMorePanelPluginViewModel == null
                            || mMorePanelPluginViewModel.getVisibility() != View.VISIBLE) {
                        // 更多面板没有显示
                        callback.onContinue();
                    } else {
                        // 更多面板显示了
                        onHidePanelEvent();
                        callback.onInterrupt(new Throwable("set more panel gone"));
                    }
                }
            };

    public QMTMorePanelPluginViewModel getMoreButtonViewModel() {
        return mMorePanelPluginViewModel;
    }

    protected void supportNotchDisplay() {
        if (mDataSource == null) {
            return;
        }
        if (mMorePanelPluginViewModel == null) {
            return;
        }
        if (mMorePanelPluginViewModel.getVisibility() != View.VISIBLE) {
            // 更多面板没有显示，不需要看刘海屏问题
            return;
        }
        // Always pushes 0, so the observing view resets that padding to 0 whenever the panel is
        // shown.
        mMorePanelPluginViewModel.supportNotchDisplay(0);
    }
}
