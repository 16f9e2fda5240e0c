/*
 * Hosts the TVK video view for a player and routes playback work to a fixed set of feature
 * handlers. Each handler is registered with one shared event dispatcher as this object's fields
 * are initialized. onCreated builds the player wrapper around the TVK view found in the video view
 * model, creates the shared player info, and hands both to every handler through notifyInit. State
 * events that handlers raise pass through the dispatcher before being posted to the player. A
 * load-video interceptor, added on attach and removed on detach, copies each requested video info
 * into the shared player info.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestChangeTVKPlayerRealTimeInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestSetTvkLayoutParamsEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptor;
import com.tencent.qqlive.modules.vb.vmtplayer.export.interceptor.IVMTIntentInterceptorCallback;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.IVMTPlayerContext;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.utils.AndroidUtils;
import audiofx.AudioFxHandler;
import player.track.AudioTrackHandler;
import capture.CaptureImagePlugin;
import definition.DefinitionHandler;
import app.error.ErrorPluginHandler;
import app.player.PlayerFunctionHandler;
import handler.EventSender;
import handler.PluginBase;
import heartbeat.HeartbeatHandler;
import interactive.InteractiveHandler;
import player.PlayerPluginHandler;
import player.SkipPolicy;
import report.ReportHandler;
import screenkeep.ScreenKeepHandler;
import seek.PlayerSeeker;
import app.player.scale.ScaleTypeController;
import app.tracks.VideoTrackHandler;
import app.alvomex.AlvoMexPluginHandler;
import volume.VolumeHandler;

/**
 * 给Player用于触发播放和各种UI操作
 */
public class VMTPlayerPlugin<DataSource extends IVMTPluginDataSource>
        extends BaseVMTPlayerPlugin<DataSource, VMTPlayerInfo, VMTBasePluginViewConfig>
        implements EventSender {

    private static final String TAG = "VMTPlayerPlugin";

    /** 判断当前播放器是否是自动播放 */
    private static boolean sAutoPlayWhenPrepared = false;
    /** 是否支持TVK_invokeStop在子线程释放 */
    private static boolean sInvokeStopInWorkerThread = false;
    /**
     * Read only in onCreated, so changing it affects only plugins created afterwards; like the
     * other static flags it is shared by every instance in the process.
     */
    private static boolean sUseWorkerThread = false;

    /**
     * Must stay declared above the handler fields: field initializers run in textual order, so the
     * dispatcher has to exist before registerHandler adds listeners to it.
     */
    private final PlayerEventDispatcher mHandlerManager = new PlayerEventDispatcher();
    /**
     * Its view holds the TVK player view that getTVKVideoViewBase looks up, and its pausedState
     * flag holds the surface-view choice written by setUseSurfaceView.
     */
    private final PlayerPluginViewModel mVideoViewModel = new PlayerPluginViewModel(this);
    /**
     * Created lazily, at most once, by createAdModel.
     */
    private PlayerPluginAdViewModel mAdViewModel;

    /** 是否在子线程调用TVK接口 */
    private boolean mInvokeTVKInWorkerThread = false;

    /** 上次设置给播放器的视图是否为空 */
    private boolean mIsResetNullPlayerView = false;
    /**
     * Stays null until onCreated runs with a non-null player context, so methods that use it check
     * for null first.
     */
    private MediaPlayerWrapper mVMTPlayerProxy;
    /**
     * Assigned in onCreated and exposed as the shared info; the load-video interceptor writes the
     * current video info into it.
     */
    protected VMTPlayerInfoImpl mPlayerInfo;
    /**
     * Optional; without it canPlayWhenPrepared returns false and both skip offsets are 0.
     */
    private SkipPolicy mPluginReceiverBridge;

    /**
     * Each handler is added to the dispatcher while its field is initialized, in declaration
     * order, and is later given the wrapper and player info by notifyInit in onCreated.
     */
    public final PlayerPluginHandler playerHandler = registerHandler(new PlayerPluginHandler());
    final ErrorPluginHandler errorHandler = registerHandler(new ErrorPluginHandler());
    final DefinitionHandler definitionHandler = registerHandler(new DefinitionHandler());
    final AlvoMexPluginHandler alvoMexHandler = registerHandler(new AlvoMexPluginHandler());
    final CaptureImagePlugin captureImageHandler = registerHandler(new CaptureImagePlugin());
    final AudioFxHandler audioFxHandler = registerHandler(new AudioFxHandler());
    final AudioTrackHandler audioTrackHandler = registerHandler(new AudioTrackHandler());
    final ScaleTypeController stretchModeHandler = registerHandler(new ScaleTypeController());
    final InteractiveHandler interactivePlugin = registerHandler(new InteractiveHandler());
    final VolumeHandler volumeHandler = registerHandler(new VolumeHandler());
    final PlayerSeeker seekHandler = registerHandler(new PlayerSeeker());
    final VideoTrackHandler trackInfoHandler = registerHandler(new VideoTrackHandler());
    final ReportHandler reportHandler = registerHandler(new ReportHandler());
    final HeartbeatHandler heartbeatHandler = registerHandler(new HeartbeatHandler());
    final ScreenKeepHandler screenKeepHandler = registerHandler(new ScreenKeepHandler());
    final PlayerFunctionHandler functionHandler = registerHandler(new PlayerFunctionHandler());

    /**
     * Rejects a load request whose video info is null by interrupting the chain; otherwise it
     * records the video info before letting the request continue, so later steps read the new
     * info.
     */
    private final IVMTIntentInterceptor<VMTRequestLoadVideoEvent> mLoadVideoEventIVMTIntentInterceptor = new IVMTIntentInterceptor<VMTRequestLoadVideoEvent>() {

        @Override
        public void process(VMTRequestLoadVideoEvent intent, IVMTIntentInterceptorCallback interceptorCallback) {
            if (intent.getVideoInfo() == null) {
                interceptorCallback.onInterrupt(new Throwable("videoInfo is null!"));
                return;
            }
            mPlayerInfo.setCurrentVideoInfo(intent.getVideoInfo());
            interceptorCallback.onContinue();
        }
    };

    public static boolean isAutoPlayWhenPrepared() {
        return sAutoPlayWhenPrepared;
    }

    public static boolean isInvokeStopInWorkerThread() {
        return sInvokeStopInWorkerThread;
    }
    public static void setAutoPlayWhenPrepared(boolean autoPlayWhenPrepared) {
        sAutoPlayWhenPrepared = autoPlayWhenPrepared;
    }

    public static void setInvokeStopInWorkerThread(boolean isInvokeStopInWorkerThread) {
        sInvokeStopInWorkerThread = isInvokeStopInWorkerThread;
    }

    public static void setUseWorkerThread(boolean useWorkerThread) {
        sUseWorkerThread = useWorkerThread;
    }

    /**
     * 注册 Handler，用于处理播放器各种功能和监听播放器事件
     */
    private <T extends PluginBase<? super MediaPlayerWrapper>> T registerHandler(T handler) {
        // Returns the same handler so that it can be registered and assigned in one field
        // initializer.
        mHandlerManager.addListener(handler);
        return handler;
    }

    /**
     * 判断准备完成后是否可以直接播放
     */
    @Override
    public boolean canPlayWhenPrepared() {
        if (mPluginReceiverBridge != null) {
            return mPluginReceiverBridge.canPlayWhenPrepared();
        }
        return false;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Registered after the base attach and removed again in didDetachFromPlayer.
        getContext().addInterceptor(this, mLoadVideoEventIVMTIntentInterceptor);
    }

    public void savePlayReport() {
        // Does nothing before onCreated has created the wrapper.
        if (mVMTPlayerProxy != null) {
            mVMTPlayerProxy.saveReport();
        }
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();

        // Tears down every registered handler before the interceptor is removed.
        mHandlerManager.destroyListeners();

        getContext().removeInterceptor(mLoadVideoEventIVMTIntentInterceptor);
    }

    @Override
    public void error(String tag, String message, Throwable th) {
        VMTPlayerLogger.e(tag, message, th, mPlayerContext);
    }

    @Override
    public long getFinalSkipEndMs(long startMs, long endMs) {
        // Both skip offsets fall back to 0 when no skip policy has been set.
        return mPluginReceiverBridge != null ? mPluginReceiverBridge.getFinalSkipEndMs(startMs, endMs) : 0;
    }

    @Override
    public long getFinalSkipStartMs(long videoDuration, long startTime) {
        return mPluginReceiverBridge != null ? mPluginReceiverBridge.getFinalSkipStartMs(videoDuration, startTime) : 0;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTPlayerPlugin<?>>> getDefaultReceiverType() {
        return VMTPlayerPluginReceiverDefault.class;
    }

    /**
     * 播放器不可复用
     */
    @Override
    public VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.DISABLE;
    }

    @Override
    public View getRootView() {
        return getContext().getRootView();
    }

    @Override
    public void info(String tag, String message) {
        VMTPlayerLogger.i(tag, message, mPlayerContext);
    }

    @Override
    public void notifyPlayerState(VMTPlayerState playerState) {
        // The dispatcher fans the new state out to every registered handler.
        mHandlerManager.dispatchStateChanged(playerState);
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
    }

    @Override
    protected void onCreated() {
        super.onCreated();

        // The trace section has to be closed on both the early-return path and the normal path.
        VMTPlayerTraceUtils.beginSection("create_VideoView");
        IVMTPlayerContext hostContext = mPlayerContext;
        // Without a player context nothing else is built, so the wrapper, player info and ad model
        // all stay null.
        if (hostContext == null) {
            VMTPlayerTraceUtils.endSection();
            return;
        }
        mVideoViewModel.setVisibility(View.VISIBLE);
        VMTPlayerTraceUtils.endSection();

        // The TVK view may be null here if the view model's view lacks it. Both worker-thread
        // flags are read only at this point, so setInvokeTVKInWorkerThread must be called before
        // onCreated to take effect.
        mVMTPlayerProxy = new MediaPlayerWrapper(hostContext.getAppContext(), getTVKVideoViewBase(), sUseWorkerThread, mInvokeTVKInWorkerThread);
        info(TAG, "onCreated" + " sUseWorkerThread:" + sUseWorkerThread);
        mPlayerInfo = new VMTPlayerInfoImpl(mVMTPlayerProxy, this);

        // The texture-view flag is always the inverse of the stored surface-view choice.
        mPlayerInfo.setUseTextureView(!mVideoViewModel.pausedState.get());
        // Each handler receives the app context, this object as its event sender, a callback
        // adapter built from the player, seek and error handlers, the wrapper and the player info.
        mHandlerManager.notifyInit(hostContext.getAppContext(), this, new PlayerCallbackAdapter(playerHandler, seekHandler, errorHandler), mVMTPlayerProxy, mPlayerInfo);

        // Runs after notifyInit, so playerHandler is initialized before it receives its container.
        createAdModel();
    }

    private void createAdModel() {
        // Guards against building a second ad view model if this method is reached again.
        if (mAdViewModel == null) {
            mAdViewModel = new PlayerPluginAdViewModel(this);
            mAdViewModel.setVisibility(View.VISIBLE);
            // The ad view becomes the container that playerHandler places its content in.
            playerHandler.setContainer((ViewGroup) mAdViewModel.getView());
        }
    }

    /**
     * 直接播放视频
     */
    public void open(VMTVideoInfo videoInfo, long startPos, long seekToPos) {
        playerHandler.open(videoInfo, startPos, seekToPos);
    }

    @Override
    public void sendEvent(BasePlayerIntentEvent event) {
        // Intent events are posted unfiltered, unlike state events.
        postEvent(event);
    }

    @Override
    public void sendEvent(BasePlayerStateEvent event) {
        // A state event is posted only when the dispatcher returns true; a false return keeps it
        // from reaching the player.
        if (mHandlerManager.handleStateEvent(event)) {
            postEvent(event);
        }
    }

    public void setInvokeTVKInWorkerThread(boolean invokeTVKInWorkerThread) {
        // Has no effect on a wrapper that already exists, because the value is read only when
        // onCreated builds it.
        mInvokeTVKInWorkerThread = invokeTVKInWorkerThread;
    }

    public void setLayoutParams(RequestSetTvkLayoutParamsEvent.LayoutParams params) {
        mVideoViewModel.layoutParamsData.set(params);
    }

    public void setPluginReceiverBridge(SkipPolicy pluginReceiverBridge) {
        this.mPluginReceiverBridge = pluginReceiverBridge;
    }

    public void setTvkViewBg(int bg) {
        mVideoViewModel.progressData.set(bg);
    }

    public void setUseSurfaceView(boolean useSurfaceView) {
        boolean currentUseSurfaceView = mVideoViewModel.pausedState.get();
        // A rebind is forced after a null view was last set, even if the choice is unchanged. For
        // example, with the current choice true, a request for true does nothing unless the last
        // view passed was null.
        if (mIsResetNullPlayerView || currentUseSurfaceView != useSurfaceView) {
            mVideoViewModel.pausedState.set(useSurfaceView);
            if (mPlayerInfo != null) {
                mPlayerInfo.setUseTextureView(!useSurfaceView);
            }

            // Looks the TVK view up again from the view model and passes it to the wrapper; this
            // is a no-op before onCreated.
            updatePlayerVideoView(getTVKVideoViewBase());
        }
    }

    public void startTvkViewAnimation(android.view.animation.Animation animation) {
        mVideoViewModel.animationData.set(animation);
    }

    /**
     * 更新广告相关的请求参数，当前使用VMTVideoInfo内的adRequestParamMap更新
     */
    public void updateAdRequestParam() {
        if (getVideoInfo() == null) {
            return;
        }

        // The real-time info event carrying adRequestParamMap is posted only when the asset's
        // adRequestInfo is empty.
        if (AndroidUtils.isEmpty(getVideoInfo().vmtAsset.adRequestInfo)) {
            postEvent(new RequestChangeTVKPlayerRealTimeInfoEvent(3, getVideoInfo().adRequestParamMap));
        }
    }

    public void updatePlayerVideoView(ITVKVideoViewBase tvkVideoView) {
        if (mVMTPlayerProxy != null) {
            // Remembered so that setUseSurfaceView can force a rebind after a null view; neither
            // the flag nor the wrapper changes before onCreated.
            mIsResetNullPlayerView = tvkVideoView == null;
            mVMTPlayerProxy.setVideoView(tvkVideoView);
        }
    }

    public void updateVideoInfo(VMTVideoInfo newVideoInfo) {
        if (getVideoInfo() == null) {
            VMTPlayerLogger.i(TAG, "updateVideoInfo videoInfo is null");
            return;
        }

        // The new info is merged only when its vid is non-empty and equal to the current one. For
        // example, current "a" with new "a" updates it and refreshes the ad parameters, while an
        // empty or different vid is only logged.
        if (!TextUtils.isEmpty(newVideoInfo.getVid()) && TextUtils.equals(newVideoInfo.getVid(), getVideoInfo().getVid())) {
            VMTPlayerLogger.i(TAG, "updateVideoInfo");
            getVideoInfo().update(newVideoInfo);
            updateAdRequestParam();
        } else {
            VMTPlayerLogger.i(TAG, "updateVideoInfo vid is different new:" + newVideoInfo.getVid() + " current:" + getVideoInfo().getVid());
        }
    }

    public void warn(String tag, String message) {
        VMTPlayerLogger.w(tag, message, mPlayerContext);
    }

    public void debug(String tag, String message) {

    }

    @Override
    public VMTPlayerInfo getSharedInfo() {
        // Null until onCreated has run.
        return mPlayerInfo;
    }

    /**
     * Returns null when the view model's view is not a ViewGroup or has no player_view child that
     * implements ITVKVideoViewBase.
     */
    private ITVKVideoViewBase getTVKVideoViewBase() {
        ITVKVideoViewBase tvkVideoView = null;
        View view = mVideoViewModel.getView();
        if (view instanceof ViewGroup) {
            View tvkPlayerView = ((ViewGroup) view).findViewById(com.tencent.qqlive.modules.vb.vmtplayer.R.id.player_view);
            if (tvkPlayerView instanceof ITVKVideoViewBase) {
                tvkVideoView = (ITVKVideoViewBase) tvkPlayerView;
            }
        }
        return tvkVideoView;
    }

    /**
     * Receiver class returned by getDefaultReceiverType when no other receiver is configured.
     */
    public static class VMTPlayerPluginReceiverDefault extends VMTPlayerPluginReceiver<VMTPlayerPlugin<IVMTPluginDataSource>> {}
}
