/*
 * Pauses playback and downloading when the network switches to mobile data without permission, and
 * resumes them once the user agrees or Wi-Fi returns. The receiver feeds network changes and
 * player-state events into the plugin. The plugin keeps the permission flags and a shared
 * interrupt info object that other plugins read through getSharedInfo. Permission comes from three
 * grants: one from the data source, one per player that is cleared on detach, and one per video
 * that is cleared on each video load. Three interceptors are built with this plugin, registered on
 * attach and removed on detach.
 */
package com.tencent.qqlive.plugin.networkinterrupt;

import android.app.Activity;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseDownloadEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestReopenPlayerEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestResumeDownloadEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IQMTNetworkInterruptInfo;
import com.tencent.qqlive.plugin.network.QMTNetworkState;
import com.tencent.qqlive.plugin.networkinterrupt.event.OnPlayerPausedInMobileNetworkEvent;
import com.tencent.qqlive.plugin.networkinterrupt.interceptor.NetworkRequestLoadVideoInterceptor;
import com.tencent.qqlive.plugin.networkinterrupt.interceptor.NetworkRequestPlayEventInterceptor;
import com.tencent.qqlive.plugin.networkinterrupt.interceptor.NetworkRequestSeekEventInterceptor;

@SuppressWarnings("unchecked")
public class NetworkInterruptPlugin extends VMTBasePlugin<INetworkPluginDataSource, IQMTNetworkInterruptInfo, VMTBasePluginViewConfig> {
    public static final String TAG = "NetworkInterruptPlugin";
    /**
     * Shared state read by other plugins: it holds the paused-by-mobile flag and the
     * play-available flag, and is reset on detach.
     */
    private final QMTNetworkInterruptInfoImpl mInterruptInfo = new QMTNetworkInterruptInfoImpl();

    /**
     * Set by the receiver on attach and cleared on detach; playInMobileNet checks it for null
     * before asking for a toast.
     */
    private NetworkInterruptPluginReceiver mPluginReceiver;

    private QMTNetworkState mCurrentNetworkState;
    private QMTNetworkState mPreviousNetworkState;

    /**
     * Whether a play request may be posted on resume. The receiver sets it on each network change
     * to true when the player is in the foreground or no activity info is available.
     */
    private boolean mCanRequestPlay;

    /**
     * 当前的数据源是否可以在移动网络中播放
     */
    private boolean mCanPlayInMobileNetForever;


    /**
     * 当前预期的下一个播放器是否能在移动网络下播放，这个变量会再切换播放器时会重置为false
     */
    private boolean mCurrentPlayerCanPlayInMobileNet;

    /**
     * 当前预期播放的视频是否能在移动网络下播放，每当 onLoadVideo 时会重置为 false
     */
    private boolean mCurrentVideoCanPlayInMobileNet;

    private final NetworkRequestSeekEventInterceptor mNetworkRequestSeekEventInterceptor = new NetworkRequestSeekEventInterceptor(this);
    private final NetworkRequestPlayEventInterceptor mNetworkRequestPlayEventInterceptor = new NetworkRequestPlayEventInterceptor(this);
    private final NetworkRequestLoadVideoInterceptor mNetworkRequestLoadVideoInterceptor = new NetworkRequestLoadVideoInterceptor(this);

    /**
     * Handed out inside the paused event so that whoever shows the mobile-network prompt can call
     * resumePlay when the user accepts.
     */
    private final INetworkInterruptCallback mNetworkInterruptCallback = new INetworkInterruptCallback() {
        @Override
        public Activity getActivity() {
            return getContext().getActivityContext();
        }

        @Override
        public void resumePlay() {
            // Granting first makes isCanPlayInMobileNet true for this player, and
            // isCanPlayInMobileNetTemporary true unless the data source already allowed it, which
            // lets playInMobileNet below show its toast.
            setCurrentPlayerCanPlayInMobileNet();

            postEvent(new RequestResumeDownloadEvent());

            VMTPlayerLogger.i(TAG, "用户同意了播放器可以在移动网络下播放视频");

            // A loaded video only needs a play request, and only when play may be requested; with
            // nothing loaded the player is reopened instead.
            if (isVideoLoaded()) {
                if (mCanRequestPlay) {
                    postEvent(new RequestPlayEvent());
                }
            } else {
                postEvent(new RequestReopenPlayerEvent());
            }

            // On mobile this clears the paused flag and asks the receiver for the traffic toast.
            if (getCurrentNetworkState() == QMTNetworkState.MOBILE) {
                playInMobileNet();
            }
        }
    };

    @Override
    protected void didAttachToPlayer() {
        getContext().addInterceptor(this, mNetworkRequestSeekEventInterceptor);
        getContext().addInterceptor(this, mNetworkRequestPlayEventInterceptor);
        getContext().addInterceptor(this, mNetworkRequestLoadVideoInterceptor);
    }

    @Override
    protected void didDetachFromPlayer() {
        getContext().removeInterceptor(mNetworkRequestSeekEventInterceptor);
        getContext().removeInterceptor(mNetworkRequestPlayEventInterceptor);
        getContext().removeInterceptor(mNetworkRequestLoadVideoInterceptor);

        // Passing false only clears the paused flag; it never pauses or posts events.
        pausedByMobileNet(false);

        mInterruptInfo.reset();
        // The per-player grant ends with this player, while the per-video grant is cleared on the
        // next video load instead.
        mCurrentPlayerCanPlayInMobileNet = false;
    }

    @Override
    protected void onDataSourceChanged(INetworkPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // A null data source means no permanent permission.
        mCanPlayInMobileNetForever = mDataSource != null && mDataSource.isAutoPlayInMobileNet();
    }

    public QMTNetworkState getCurrentNetworkState() {
        return mCurrentNetworkState;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return NetworkInterruptPluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    /**
     * Reads the size from the current definition in player info and returns 0 when there is no
     * definition, which makes the receiver show the toast without a traffic estimate.
     */
    public long getVideoFileSizeFromDataSource() {
        VMTDefinition definition = getPlayerInfo().getDefinition().get();
        return definition == null ? 0 : definition.getFileSize();
    }

    /**
     * True if any of the three grants is set.
     */
    public boolean isCanPlayInMobileNet() {
        return mCanPlayInMobileNetForever || mCurrentPlayerCanPlayInMobileNet || mCurrentVideoCanPlayInMobileNet;
    }

    /**
     * True only when permission comes from the player or video grant and not from the data source.
     * The receiver shows the traffic toast only in this case, so permanently allowed sources get
     * no toast.
     */
    public boolean isCanPlayInMobileNetTemporary() {
        return !mCanPlayInMobileNetForever && (mCurrentPlayerCanPlayInMobileNet || mCurrentVideoCanPlayInMobileNet);
    }

    public boolean isCanRequestPlay() {
        return mCanRequestPlay;
    }

    public boolean isLocalVideo() {
        VMTVideoInfo currentVideoInfo = getContext().getPlayerInfo().getCurrentVideoInfo();
        // A missing current video is treated as local, so the receiver ignores network changes
        // until a video is set.
        if (currentVideoInfo == null || VMTVideoInfoUtils.isLocalVideo(currentVideoInfo)) {
            VMTPlayerLogger.i(TAG, "onNetworkStateChanged is Local Video currentVideoInfo:" + currentVideoInfo);
            return true;
        }
        return false;
    }

    public boolean isPausedByMobileNet() {
        return mInterruptInfo.isPausedByMobileNet().get();
    }

    public boolean isVideoLoaded() {
        return isInited() && VMTPlayerInfoUtils.isVideoLoaded(getPlayerInfo());
    }

    /**
     * Called by the receiver when the player enters LOADING_VIDEO. The per-video grant and the
     * paused flag are cleared, then play availability is recomputed for the new video.
     */
    public void onLoadVideo() {
        mCurrentVideoCanPlayInMobileNet = false;
        pausedByMobileNet(false);
        updatePlayAvailableState();
    }

    /**
     * Acts only when the player plays automatically once prepared; the interceptor's answer is
     * discarded here.
     */
    public void onPlay() {
        if(!VMTPlayerPlugin.isAutoPlayWhenPrepared()) {
            return;
        }
        mNetworkRequestPlayEventInterceptor.isNeedIntercept(true);
    }

    public void pausePlayAndDownload() {
        postEvent(new RequestPauseEvent(false));
        postEvent(new RequestPauseDownloadEvent());
    }

    /**
     * The shared flag is set even during preload. Only outside preload does it pause playback and
     * downloading and post the event that carries the resume callback.
     */
    public void pausedByMobileNet(boolean isPaused) {
        mInterruptInfo.pausedByMobileNet(isPaused);
        if (isPaused) {
            if (!getPlayerInfo().isPreload()) { // 预加载不要弹窗
                pausePlayAndDownload();
                postEvent(new OnPlayerPausedInMobileNetworkEvent(mNetworkInterruptCallback));
            }
        }
    }

    /**
     * Clears the paused flag without posting a play request; the receiver's showToast applies its
     * own checks before showing anything.
     */
    public void playInMobileNet() {
        mInterruptInfo.pausedByMobileNet(false);
        if (mPluginReceiver != null) {
            mPluginReceiver.showToast();
        }
    }

    public void setCanRequestPlay(boolean canRequest) {
        mCanRequestPlay = canRequest;
    }

    public void setCurrentPlayerCanPlayInMobileNet() {
        mCurrentPlayerCanPlayInMobileNet = true;
    }

    public void setCurrentVideoCanPlayInMobileNet() {
        mCurrentVideoCanPlayInMobileNet = true;
    }

    public void setReceiver(NetworkInterruptPluginReceiver receiver) {
        mPluginReceiver = receiver;
    }

    /**
     * Falls back to the stored current state when no previous state is given. For example, with
     * WIFI stored, a call of (MOBILE, null) records MOBILE as current and returns WIFI as
     * previous.
     */
    public QMTNetworkState updateInternalNetworkState(QMTNetworkState networkState, QMTNetworkState previousState) {
        QMTNetworkState tempPre = previousState == null ? mCurrentNetworkState : previousState;
        mCurrentNetworkState = networkState;
        mPreviousNetworkState = tempPre;
        return tempPre;
    }

    /**
     * Asks the play interceptor with false and publishes the opposite as play availability in the
     * shared info.
     */
    public void updatePlayAvailableState() {
        boolean isNeedIntercept = mNetworkRequestPlayEventInterceptor.isNeedIntercept(false);
        mInterruptInfo.setPlayAvailable(!isNeedIntercept);
    }

    @Override
    public IQMTNetworkInterruptInfo getSharedInfo() {
        return mInterruptInfo;
    }
}
