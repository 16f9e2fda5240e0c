/*
 * Controls the playback-speed panel and the speed button for one speed plugin. On page attach it
 * creates the panel's view model and gives it a touch handler. On player attach it reads the
 * player info, creates the speed button model whose click posts RequestShowVideoSpeedEvent,
 * creates one list model per container class, and registers a back-press interceptor. The event
 * subscribers then show the panel, refresh the button's speed when the player panel appears, and
 * apply a chosen speed. The panel is hidden by a back press or after a choice, and the detach
 * methods drop the state that attaching built.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin;

import android.view.View;
import android.widget.Toast;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.button.SpeedButtonComponentViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.event.RequestShowVideoSpeedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.videospeedplugin.normalspeed.NormalSpeedPlayViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.helper.QMTFullViewEventHelper;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.playrate.ISpeedPlayDis;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayBaseReceiver;
import com.tencent.qqlive.plugin.playrate.QMTSpeedPlayPlugin;
import com.tencent.qqlive.plugin.playrate.event.RequestSpeedPlayChangeEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import capability.ServerCapabilityFactory;

import org.greenrobot.eventbus.Subscribe;

/**
 * 倍速播放面板的事件接收与显隐处理
 */
public class VideoSpeedPlayReceiver extends QMTSpeedPlayBaseReceiver implements ISpeedPlayDis {
    /**
     * Null before onAttachedToPage and after onDetachedFromPage; every use outside
     * onAttachedToPage checks for null.
     */
    private VideoSpeedViewModel mVideoDetailSpeedViewModel;
    /**
     * Keyed by container class, so a repeated player attach reuses the model built for that
     * container; the map is cleared on player detach.
     */
    private final Map<Class<?>, NormalSpeedPlayViewModel> mNormalSpeedPlayViewModels = new HashMap<>();
    private QMTFullViewEventHelper mFullViewEventHelper;
    private VMTPlayerInfo mPlayerInfo;
    private SpeedButtonComponentViewModel mSpeedButtonComponentViewModel;
    private final IVMTIntentInterceptor<RequestBackClickEvent> mBackClickInterceptor
            = new IVMTIntentInterceptor<RequestBackClickEvent>() {
        @Override
        public void process(RequestBackClickEvent intent, IVMTIntentInterceptorCallback callback) {
            // A visible panel takes the back press: it is hidden and the chain is interrupted, so
            // the page does not also handle the back. Otherwise the event passes on unchanged.
            if (isSpeedPanelVisible()) {
                setSpeedPanelGone();
                callback.onInterrupt(new Throwable("set speed panel gone"));
                return;
            }

            callback.onContinue();
        }
    };

    /**
     * Every touch on the panel is consumed. The helper decides when a gesture has happened and
     * then asks for the player panel to be shown; it is created on the first touch and reused
     * afterwards.
     */
    private final View.OnTouchListener mVideoDetailSpeedTouchListener = (v, event) -> {
        if (mFullViewEventHelper == null) {
            mFullViewEventHelper = new QMTFullViewEventHelper(mPlayerContext.getAppContext());
        }

        mFullViewEventHelper.onTouchEvent(event, () -> {
            QMTSpeedPlayPlugin plugin = (QMTSpeedPlayPlugin) mAttachedPlugin;
            plugin.postEvent(new RequestSetPanelVisibilityEvent(true));
        });
        return true;
    };

    private boolean isSpeedPanelVisible() {
        return mVideoDetailSpeedViewModel != null && mVideoDetailSpeedViewModel.getVisibility() == View.VISIBLE;
    }

    private boolean isVerticalStream() {
        // Without a player context, or without either plugin info, the stream counts as not
        // vertical.
        if (mPlayerContext == null) return false;

        IQMTScreenModePluginInfo screenModePluginInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        IQMTRotatePluginInfo rotatePluginInfo = mPlayerContext.getPluginInfo(IQMTRotatePluginInfo.class);
        return screenModePluginInfo != null
                && rotatePluginInfo != null
                && !screenModePluginInfo.isSmallScreen() // 全屏
                && rotatePluginInfo.isPortraitScreen(); // 竖向
    }

    private void setSpeedPanelGone() {
        if (mVideoDetailSpeedViewModel != null) {
            mVideoDetailSpeedViewModel.setVisibility(View.GONE);
            mVideoDetailSpeedViewModel.unregisterViewModel();
        }
    }

    private void setSpeedPanelVisible() {
        if (mVideoDetailSpeedViewModel != null) {
            // The orientation is read on each show, so a rotation since the last show is picked
            // up.
            mVideoDetailSpeedViewModel.setIsVerticalStream(isVerticalStream()); // 传入竖屏标志
            mVideoDetailSpeedViewModel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public float getPlaySpeedRatio() {
        // Falls back to normal speed 1 while no player info is attached.
        if (mPlayerInfo != null) {
            return mPlayerInfo.getPlaySpeedRatio();
        }
        return 1f;
    }

    @Override
    public float getMaxTVSpeed() {
        return 0;
    }

    @Override
    public boolean isDlnaCasting() {
        return false;
    }

    @Override
    public void setVMSpeed(float speed) {
    }

    /**
     * VideoSpeedView is the only container; its onInstallUIComponent accepts a list model only
     * when the model's container class equals that class.
     */
    public List<Class<?>> getSpeedContainerClassList() {
        return Arrays.asList(
                VideoSpeedView.class
        );
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        mAttachedPlugin.refreshSpeedPlay();
        // Created once and kept across page attaches until onDetachedFromPage; the touch listener
        // is set again on every attach.
        if (mVideoDetailSpeedViewModel == null) {
            mVideoDetailSpeedViewModel = new VideoSpeedViewModel(mAttachedPlugin);
        }
        mVideoDetailSpeedViewModel.setTouchListener(mVideoDetailSpeedTouchListener);
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mAttachedPlugin.setSpeedDis(this);

        // Cached for speed reads and cleared on player detach.
        mPlayerInfo = mPlayerContext.getPluginInfo(VMTPlayerInfo.class);
        if (mSpeedButtonComponentViewModel == null) {
            mSpeedButtonComponentViewModel = new SpeedButtonComponentViewModel(mAttachedPlugin, v -> {
                // 倍速值展示面板的显隐处理
                QMTSpeedPlayPlugin plugin = (QMTSpeedPlayPlugin) mAttachedPlugin;
                plugin.postEvent(new RequestShowVideoSpeedEvent());
            });
        }

        // Each list model is tied to its container and made visible, and
        // setVideoDetailSpeedPlayDis hands it this receiver as its ISpeedPlayDis.
        for (Class<?> speedContainerClass : getSpeedContainerClassList()) {
            NormalSpeedPlayViewModel normalSpeedPlayViewModel = mNormalSpeedPlayViewModels.get(speedContainerClass);
            if (normalSpeedPlayViewModel == null) {
                normalSpeedPlayViewModel = new NormalSpeedPlayViewModel(mAttachedPlugin);
                mNormalSpeedPlayViewModels.put(speedContainerClass, normalSpeedPlayViewModel);
            }
            normalSpeedPlayViewModel.setVideoDetailSpeedPlayDis(this);
            normalSpeedPlayViewModel.setContainerClass(speedContainerClass);
            normalSpeedPlayViewModel.setVisibility(View.VISIBLE);
        }
        // Registered here and removed first in onDetachedFromPlayer.
        mPlayerContext.addInterceptor(mAttachedPlugin, mBackClickInterceptor);
    }

    @Override
    protected void onDetachedFromPage() {
        mVideoDetailSpeedViewModel = null;
        super.onDetachedFromPage();
    }

    @Override
    protected void onDetachedFromPlayer() {
        mPlayerContext.removeInterceptor(mBackClickInterceptor);
        super.onDetachedFromPlayer();
        // After this, updatePlaySpeed returns early and getPlaySpeedRatio returns 1 until the next
        // player attach.
        mSpeedButtonComponentViewModel = null;
        mPlayerInfo = null;
        mNormalSpeedPlayViewModels.clear();
    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        // Only a change from hidden to shown refreshes the button; hiding does nothing.
        if (event.isVisible()) {
            // 面板从隐藏到显示，需要刷新播放器当前倍速
            updatePlaySpeed();
        }
    }

    @Subscribe
    public void onShowVideoSpeedEvent(RequestShowVideoSpeedEvent event) {
        // Reached from the speed button click set up in onAttachedToPlayer.
        setSpeedPanelVisible();
    }

    @Override
    public void onSpeedPlayChoiceChange(float speed) {
        // The toast text is the server string with the chosen speed inserted as text, e.g. 1.5 as
        // "1.5".
        Toast.makeText(mAttachedPlugin.getContext().getAppContext(),
                String.format(ServerCapabilityFactory.getInstance().getString(R.string.speed_changed_to_xx),
                        String.valueOf(speed)),
                Toast.LENGTH_SHORT).show();

        // 发送切换视频倍速播放事件
        QMTSpeedPlayPlugin plugin = (QMTSpeedPlayPlugin) mAttachedPlugin;
        // The speed request is posted before the player panel is hidden and the button refreshed;
        // the button then shows whatever ratio the player info reports at that moment.
        plugin.postEvent(new RequestSpeedPlayChangeEvent(speed));
        plugin.postEvent(new RequestSetPanelVisibilityEvent(false));
        updatePlaySpeed();
        setSpeedPanelGone();
    }

    protected void updatePlaySpeed() {
        // Without a button model, as before player attach, nothing happens. Without player info
        // the button is shown, but its speed is left unchanged.
        if (mSpeedButtonComponentViewModel == null) return;
        mSpeedButtonComponentViewModel.setVisibility(View.VISIBLE);
        if (mPlayerInfo != null) {
            mSpeedButtonComponentViewModel.updateSpeed(mPlayerInfo.getPlaySpeedRatio());
        }
    }
}
