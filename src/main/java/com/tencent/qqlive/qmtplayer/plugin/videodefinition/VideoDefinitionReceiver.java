/*
 * Wires the video definition panel into the player. It builds the panel, list and button view
 * models, feeds the list with the player's current and available definitions and audio tracks, and
 * turns user picks into definition switches or audio track change requests. Page attach creates
 * the panel and list view models. Player attach fetches the player info, creates the button and
 * registers a back-key interceptor, and the matching detach undoes each step. Bus events open and
 * close the panel, refresh the button text, and pass network and mutex-group state on to the
 * plugin.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.view.View;

import com.tencent.qqlive.modules.vb.mutexgroupplugin.impl.MutexGroupView;
import com.tencent.qqlive.modules.vb.mutexgroupplugin.impl.OnVMTMutexGroupStateChangedEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiotrack.RequestAudioTrackChangeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnNetVideoInfoEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.IQMTPanelVisibilityPluginInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.OnQMTPanelVisibilityChangedEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.plugin.common.IQMTRotatePluginInfo;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.definition.QMTDefinitionBasePluginReceiver;
import com.tencent.qqlive.plugin.definition.event.OnQMTShowDefinitionToastEvent;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.network.event.QMTOnNetworkChangedEvent;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.button.DefinitionButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.event.RequestShowVideoDefinitionEvent;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.helper.QMTFullViewEventHelper;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.NormalDefinitionViewModel;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.normaldefinition.field.TopicRightAreaInfo;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VideoDefinitionReceiver extends QMTDefinitionBasePluginReceiver<VideoDefinitionPlugin> {

    private static final String      TAG                      = "VideoDefinitionReceiver";
    public static final String       TOP_BUTTON_TAB_KEY       = "android_top_vip_definition_button_tab_key";

    /**
     * Created lazily on the first touch of the panel and kept after that, so the helper keeps its
     * touch state across events.
     */
    private QMTFullViewEventHelper   mFullViewEventHelper;
    /**
     * Created on player attach and cleared on player detach; while it is null,
     * updatePlayDefinition does nothing.
     */
    private DefinitionButtonComponentViewModel mDefinitionButtonComponentViewModel;
    /**
     * Both panel view models live from page attach to page detach; isDefinitionPanelVisible and
     * the show and hide helpers check them for null.
     */
    private NormalDefinitionViewModel mNormalDefinitionComponentViewModel;
    private VideoDefinitionViewModel mVideoDetailDefinitionComponentViewModel;

    /**
     * Fetched on player attach and cleared on detach, so the listeners below read it at call time
     * and see null outside that window.
     */
    private VMTPlayerInfo mPlayerInfo;

    /**
     * 点击back键时，若清晰度面板可见则拦截并关闭面板
     */
    private final IVMTIntentInterceptor<RequestBackClickEvent> mBackClickInterceptor = new IVMTIntentInterceptor<RequestBackClickEvent>() {
        // Registered in onAttachedToPlayer and removed in onDetachedFromPlayer. Interrupting stops
        // the back event from going further down the chain, and the Throwable only carries the
        // reason to the callback.
        @Override
        public void process(RequestBackClickEvent event,
                            IVMTIntentInterceptorCallback callback) {
            if (isDefinitionPanelVisible()) {
                setDefinitionPanelGone();
                callback.onInterrupt(new Throwable("set Definition panel gone"));
            } else {
                callback.onContinue();
            }
        }
    };

    /**
     * Returns true for every event, so touches on the panel never reach views beneath it. The
     * helper reads the event stream and decides when to run the callback that asks for panel
     * visibility true.
     */
    private final View.OnTouchListener mVideoDetailDefinitionTouchListener = (view, event) -> {
        if (mFullViewEventHelper == null) {
            mFullViewEventHelper = new QMTFullViewEventHelper(mPlayerContext.getAppContext());
        }
        mFullViewEventHelper.onTouchEvent(event, () -> mAttachedPlugin.postEvent(new RequestSetPanelVisibilityEvent(true)));
        return true;
    };

    /**
     * Reads the plugin into a local and checks it, so the post is skipped when no plugin is
     * attached.
     */
    private final View.OnClickListener mGuideCloseClickListener = v -> {
        VideoDefinitionPlugin plugin = mAttachedPlugin;
        if (plugin != null) {
            plugin.postEvent(new RequestSetPanelVisibilityEvent(true));
        }
    };

    private final IOnPlayStateListener mOnPlayStateListener = new IOnPlayStateListener() {
        // Last non-null definition seen, so the list keeps a current value while the player
        // reports none.
        private VMTDefinition mLastDefinition;
        @Override
        public VMTDefinition getCurDefinition() {
            // Example: the player reports HD, then null. The first call caches and returns HD, and
            // the second call still returns HD. The result is null only until a non-null
            // definition has been seen.
            VMTPlayerInfo playerInfo = mPlayerInfo;
            VMTDefinition vmtDefinition = null;
            if (playerInfo != null) {
                vmtDefinition = playerInfo.getDefinition().get();
                if (vmtDefinition != null) {
                    mLastDefinition = vmtDefinition;
                }
            }
            return mLastDefinition;
        }

        @Override
        public List<VMTDefinition> getDefinitionList() {
            // Returns null, not an empty list, when no plugin is attached or it has no video info
            // yet.
            VideoDefinitionPlugin plugin = mAttachedPlugin;
            if (plugin != null) {
                VMTVideoInfo vmtVideoInfo = plugin.getVideoInfo();
                return vmtVideoInfo == null ? null : vmtVideoInfo.definitions;
            }
            return null;
        }

        @Override
        public List<TVKNetVideoInfo.AudioTrackInfo> getAudioDefinitionList() {
            return AudioDefinitionHelper.parseAudioDefFromPlayerInfo(mPlayerInfo);
        }

        @Override
        public TVKNetVideoInfo.AudioTrackInfo getCurAudioDefinition() {
            return mPlayerInfo != null ? mPlayerInfo.getAudioTrackInfo() : null;
        }

        @Override
        public boolean isAdaptiveDefMode() {
            // Both values are fixed: adaptive mode is always off and there is never a right-area
            // topic.
            return false;
        }

        @Override
        public TopicRightAreaInfo getTopicRightAreaInfo() {
            return null;
        }
    };

    private final IOnSelectedListener mOnSelectedListener = new IOnSelectedListener() {
        @Override
        public void onAudioSelected(TVKNetVideoInfo.AudioTrackInfo audioTrackInfo) {
            // The panel is hidden even when the plugin is not inited and no track change is
            // requested.
            setDefinitionPanelGone();
            if (mAttachedPlugin != null && mAttachedPlugin.isInited()) {
                mAttachedPlugin.postEvent(new RequestAudioTrackChangeEvent(audioTrackInfo));
            }
        }

        @Override
        public void onDefinitionSelected(VMTDefinition vmtDefinition) {
            // Switches before hiding; the plugin decides whether the pick differs enough to need a
            // switch.
            mAttachedPlugin.switchDefinitionIfNeeded(vmtDefinition);
            setDefinitionPanelGone();
        }

        @Override
        public void onNewGuideButtonClick(int newGuideType) {
            // Only guide type 6 closes the panel; every other type is ignored here.
            if (newGuideType == 6) {
                setDefinitionPanelGone();
            }
        }
    };

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Reuses a view model kept from an earlier attach, but both listeners are set again on
        // every page attach.
        if (mVideoDetailDefinitionComponentViewModel == null) {
            mVideoDetailDefinitionComponentViewModel = new VideoDefinitionViewModel(mAttachedPlugin);
        }
        mVideoDetailDefinitionComponentViewModel.setTouchListener(mVideoDetailDefinitionTouchListener);
        if (mNormalDefinitionComponentViewModel == null) {
            mNormalDefinitionComponentViewModel = new NormalDefinitionViewModel(mAttachedPlugin);
        }
        mNormalDefinitionComponentViewModel.setPlayStateListener(mOnPlayStateListener);
        mNormalDefinitionComponentViewModel.setSelectStateListener(mOnSelectedListener);

    }

    @Override
    protected void onDetachedFromPage() {
        // Unregisters both view models and drops them, so the next page attach builds fresh ones.
        // This expects a prior page attach, since neither field is null-checked here.
        mNormalDefinitionComponentViewModel.unregisterViewModel();
        mVideoDetailDefinitionComponentViewModel.unregisterViewModel();
        mNormalDefinitionComponentViewModel = null;
        mVideoDetailDefinitionComponentViewModel = null;
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        mPlayerInfo = mPlayerContext.getPluginInfo(VMTPlayerInfo.class);
        if (mDefinitionButtonComponentViewModel == null) {
            // A button click posts RequestShowVideoDefinitionEvent, which
            // onShowVideoDefinitionEvent below turns into opening the panel.
            mDefinitionButtonComponentViewModel = new DefinitionButtonComponentViewModel(mAttachedPlugin, v -> mAttachedPlugin.postEvent(new RequestShowVideoDefinitionEvent()));
        }
        mPlayerContext.addInterceptor(mAttachedPlugin, mBackClickInterceptor);
    }

    @Override
    protected void onDetachedFromPlayer() {
        // Removes the interceptor before the base detach, so back presses are no longer caught
        // once the player is detached.
        mPlayerContext.removeInterceptor(mBackClickInterceptor);
        super.onDetachedFromPlayer();
        mDefinitionButtonComponentViewModel = null;
        mPlayerInfo = null;
    }


    @Subscribe
    public void onMutexGroupStateChangedEvent(OnVMTMutexGroupStateChangedEvent event) {
        handleOnMutexGroupStateChangedEvent(event);

    }

    private void handleOnMutexGroupStateChangedEvent(OnVMTMutexGroupStateChangedEvent event) {
        // The event's state map is keyed by mutex group name, and only the bottom bar group
        // matters here.
        MutexGroupView groupView = event.mutexGroupState.get("VideoDetailBottomBar");
        // Example: no bottom bar entry gives guide id 0. A default view of the bottom bar, this
        // panel or the speed panel gives 8. Any other default view, or an empty identify, leaves
        // it null and nothing is refreshed.
        Integer guideId = null;
        if (groupView == null) {
            guideId = 0;
        } else {
            String identify = groupView.getDefaultViewIdentify();
            if (!AndroidUtils.isEmpty(identify)) {
                if ("QMTBottomBarPluginViewModel".equals(identify) || "VideoDefinitionViewModel".equals(identify) || "VideoSpeedViewModel".equals(identify)) {
                    guideId = 8;
                }
            }
        }
        // Tips are refreshed only while the plugin is showing its definition toast.
        if ((guideId != null) && mAttachedPlugin.isShowingToast()) {
            mAttachedPlugin.refreshDefinitionTips(guideId);
        }

    }

    @Subscribe
    public void onNetVideoInfoEvent(OnNetVideoInfoEvent event) {
        // New video info can carry a new definition, so the button text is refreshed.
        updatePlayDefinition();
    }

    /**
     * 网络变化
     *
     * @param event 事件
     */
    @Subscribe
    public void onNoNetworkChangeEvent(QMTOnNetworkChangedEvent event) {
        // Only NO_NETWORK counts as offline; every other state clears the flag.
        boolean noNetwork = event.getNetworkState() == QMTNetworkState.NO_NETWORK;
        mAttachedPlugin.setNoNetwork(noNetwork);
    }

    @Subscribe
    public void onPanelVisible(OnQMTPanelVisibilityChangedEvent event) {
        // The same visibility event also reaches onQMTPanelVisibilityChangedEvent below, so a
        // visible panel both shows the top button and refreshes the definition text.
        if (event.isVisible()) {
            IQMTScreenModePluginInfo screenModePluginInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
            boolean isVerticalStream = screenModePluginInfo != null && screenModePluginInfo.isVerticalStream();
            mAttachedPlugin.showTopDefinitionButtonView();
        }

    }

    @Subscribe
    public void onQMTPanelVisibilityChangedEvent(OnQMTPanelVisibilityChangedEvent event) {
        /* 面板消失时不更新清晰度中文提示 */
        if (event.isVisible()) {
            updatePlayDefinition();
        }
    }

    /**
     * 订阅清晰度提示相关事件
     *
     * @param event 清晰度提示事件
     */
    @Subscribe
    public void onQMTShowDefinitionToastEvent(OnQMTShowDefinitionToastEvent event) {
        /* 显示清晰度提示的时候，如果分级面板还在显示，关闭上一级面板 */
        IQMTPanelVisibilityPluginInfo panelVisibilityPluginInfo = mPlayerContext.getPluginInfo(IQMTPanelVisibilityPluginInfo.class);
        // Asks for hiding only when the visibility info exists and reports visible, so no request
        // is posted for a panel that is already hidden.
        if (panelVisibilityPluginInfo != null && panelVisibilityPluginInfo.isVisible()) {
            mAttachedPlugin.postEvent(new RequestSetPanelVisibilityEvent(false));
        }
    }

    private boolean isVerticalStream() {
        if (mPlayerContext == null) {
            return false;
        }
        IQMTScreenModePluginInfo pluginInfo = mPlayerContext.getPluginInfo(IQMTScreenModePluginInfo.class);
        IQMTRotatePluginInfo qmtRotatePluginInfo = mPlayerContext.getPluginInfo(IQMTRotatePluginInfo.class);
        // Example: full screen with portrait rotation gives true; small screen, landscape or a
        // missing info gives false.
        return (pluginInfo != null && qmtRotatePluginInfo != null) && !pluginInfo.isSmallScreen() && qmtRotatePluginInfo.isPortraitScreen();
    }

    @Subscribe
    public void onShowVideoDefinitionEvent(RequestShowVideoDefinitionEvent event) {
        setDefinitionPanelVisible();
    }

    private boolean isDefinitionPanelVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown, and so does a detached
        // page.
        return mVideoDetailDefinitionComponentViewModel != null && (mVideoDetailDefinitionComponentViewModel.getVisibility() == View.VISIBLE);
    }

    private void setDefinitionPanelVisible() {
        // Computed once so the list and the panel get the same value. The flag is set on the panel
        // view model before its visibility changes.
        final boolean isVerticalStream = isVerticalStream();
        if (mNormalDefinitionComponentViewModel != null) {
            mNormalDefinitionComponentViewModel.setVisibility(View.VISIBLE);
            mNormalDefinitionComponentViewModel.refresh(isVerticalStream);
        }
        if (mVideoDetailDefinitionComponentViewModel != null) {
            mVideoDetailDefinitionComponentViewModel.setIsVerticalStream(isVerticalStream);
            mVideoDetailDefinitionComponentViewModel.setVisibility(View.VISIBLE);
        }
        VideoDefinitionPlugin plugin = mAttachedPlugin;
        if (plugin != null) {
            // Posts panel visibility false while the definition panel opens, so the two panels are
            // not shown together.
            plugin.postEvent(new RequestSetPanelVisibilityEvent(false));
        }
    }

    private void setDefinitionPanelGone() {
        VideoDefinitionPlugin plugin = mAttachedPlugin;
        if (plugin != null) {
            plugin.postEvent(new RequestSetPanelVisibilityEvent(false));
        }
        // Only the panel view model is set to GONE; the list view model keeps the visibility it
        // has.
        if (mVideoDetailDefinitionComponentViewModel != null) {
            mVideoDetailDefinitionComponentViewModel.setVisibility(View.GONE);
        }
    }

    protected void updatePlayDefinition() {
        if (mDefinitionButtonComponentViewModel == null) {
            return;
        }
        // The button is shown even when there is no player info, and the text then keeps its
        // previous value.
        mDefinitionButtonComponentViewModel.setVisibility(View.VISIBLE);
        VMTPlayerInfo playerInfo = mPlayerInfo;
        if (playerInfo != null) {
            mDefinitionButtonComponentViewModel.updateDefinitionText(playerInfo.getDefinition().get());
        }
    }

}
