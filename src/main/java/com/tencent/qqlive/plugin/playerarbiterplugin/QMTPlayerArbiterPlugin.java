/*
 * Arbitrates playback across the page lifecycle: pageStart and pageResume lead to onPageReUp,
 * while pagePause and pageStop lead to onPageFallback, and videoPrepared and play adjust the same
 * state. Decisions are recorded in the shared QMTPlayerArbiterInfo and announced with
 * OnPlayerArbiterStateChangedEvent. Pauses, plays and TVK real-time changes are issued as posted
 * events. mHandlePageStop and mHandlePageResume alternate, so each fallback and each re-up runs
 * once per cycle until the opposite transition clears its guard.
 */
package com.tencent.qqlive.plugin.playerarbiterplugin;

import android.content.Context;
import android.os.PowerManager;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestChangeTVKPlayerRealTimeInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.OnPlayerArbiterStateChangedEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.OnQMTKeepPlayBackgroundChangeEvent;
import com.tencent.qqlive.plugin.playerarbiterplugin.event.OnRequestPauseDueToPagePause;

import app.capability.DimenConverter;
import capability.HandlerUtils;
import capability.MultiWindowUtils;
import capability.VideoVisibilityUtils;

/**
 * 播放仲裁插件
 */
public class QMTPlayerArbiterPlugin extends VMTBasePlugin<IVMTPluginDataSource, QMTPlayerArbiterInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "QMTPlayerArbiterPlugin";

    private IPlayerArbiterAspect mPlayerArbiterAspect;
    /**
     * Fetched lazily on the first isScreenOff call and reused afterwards.
     */
    private PowerManager mPowerManager;
    /**
     * Set once a non-PIP fallback has been handled; cleared by onPageReUp and videoPrepared, so
     * repeated pause or stop calls pause only once.
     */
    private boolean mHandlePageStop;
    /**
     * Set once a re-up has been handled; cleared by a non-PIP fallback and by the delayed
     * pagePause path, which reads it to detect a resume during the delay.
     */
    private boolean mHandlePageResume;
    private final QMTPlayerArbiterInfo mPlayerArbiterInfo = new QMTPlayerArbiterInfo();
    // 是否设置过TVK后台播放
    private boolean mHasSetBackPlayType = false;
    /**
     * Delay before pagePause, in background-play mode, decides whether the page really went away.
     */
    public static final int DELAY_MILLIS = 500;

    /**
     * Keeping playback on page stop is allowed when audio is playing or background play is
     * configured.
     */
    private boolean canKeepPlay() {
        if (VMTPlayerInfoUtils.isAudioPlaying(getPlayerInfo())) {
            return true;
        }
        if (mPlayerArbiterInfo.isKeepPlayBackground()) {
            return true;
        }

        return false;
    }

    /**
     * Re-up acts only with a loaded video and at least one of three conditions: it was playing
     * before the pause, it is in an ad state, or the user triggered play. Afterwards
     * playingBeforePause keeps only the ad state. For example, loaded, not in an ad and
     * playingBeforePause true clears the flag and, for a video player, posts RequestPlayEvent.
     */
    private void doPageReUp() {
        boolean isVideoLoaded = VMTPlayerInfoUtils.isVideoLoaded(getPlayerInfo());
        boolean isADState = VMTPlayerInfoUtils.isADState(getPlayerInfo());
        VMTPlayerLogger.i(TAG,
            "doPageReUp isPlayingBeforePause=" + mPlayerArbiterInfo.isPlayingBeforePause() + ", isVideoLoaded=" + isVideoLoaded + ", isADState="
                + isADState + ", isUserTrigger=" + mPlayerArbiterInfo.isUserTrigger());
        if (QMTUtils.isAllSatisfy(
            QMTUtils.isOneSatisfy(
                mPlayerArbiterInfo.isPlayingBeforePause(),
                QMTUtils.isAllSatisfy(isVideoLoaded, isADState),
                mPlayerArbiterInfo.isUserTrigger()
            ),
            isVideoLoaded)
        ) {
            mPlayerArbiterInfo.setPlayingBeforePause(isADState);
            postEvent(new OnPlayerArbiterStateChangedEvent());
            if (VMTPlayerInfoUtils.isVideoPlayer(getPlayerInfo())) {
                // 主动发出播放事件
                postEvent(new RequestPlayEvent());
            }
        }
    }

    /**
     * Screen off means the PowerManager reports the device as non-interactive.
     */
    private boolean isScreenOff() {
        if (mPowerManager == null) {
            mPowerManager = (PowerManager) getContext().getAppContext().getSystemService(Context.POWER_SERVICE);
        }

        return !mPowerManager.isInteractive();
    }

    /**
     * Static, so the display check is shared by every plugin instance; null means it has not been
     * computed yet.
     */
    private static volatile Boolean sValidHuaWeiExtDisplay;

    private boolean isValidHuaWeiExtDisplay() {
        if (sValidHuaWeiExtDisplay == null) {
            sValidHuaWeiExtDisplay = DimenConverter.checkValidHuaWeiExtDisplay(getContext().getAppContext());
        }
        return sValidHuaWeiExtDisplay;
    }

    /**
     * Counts as background only while background play is on, and then only if the screen is off or
     * the video is not visible.
     */
    private boolean isVideoBackGround() {
        if (!mPlayerArbiterInfo.isKeepPlayBackground()) {
            return false;
        }
        return isScreenOff() || !VideoVisibilityUtils.isVisible(getContext().getAppContext());
    }

    /**
     * Records the playing state first, then pauses only if it was playing, is not in
     * picture-in-picture, and may not keep playing. Keeping is possible only for a page stop.
     * Otherwise it enables TVK background play, even when nothing was playing. In PIP the guard
     * flags are left alone, so a later pageStop is still handled.
     */
    private void onPageFallback(boolean isStop, boolean playingBeforePause) {
        // 每次压后只处理一次
        if (mHandlePageStop) {
            return;
        }
        updatePlayingBeforePause(playingBeforePause);
        boolean isPIP = QMTUtils.isPIP(getContext().getActivityContext());
        boolean needKeep = isStop && canKeepPlay();
        if (mPlayerArbiterInfo.isPlayingBeforePause() && !needKeep && !isPIP) {
            postEvent(new OnRequestPauseDueToPagePause());
            // 暂停播放
            postEvent(new RequestPauseEvent(false));
        } else {
            setTvkBackPlay(true);
        }

        if (!isPIP) {
            mHandlePageStop = true;
            mHandlePageResume = false;
        }
    }

    /**
     * Remembers the last value sent, so that setTvkBackPlay restores background play only after it
     * has actually been enabled.
     */
    private void realSetTvkBackPlay(boolean isClose) {
        postEvent(new RequestChangeTVKPlayerRealTimeInfoEvent(10, isClose));
        mHasSetBackPlayType = isClose;
    }

    /**
     * Enabling always posts; disabling posts only if the last posted value was true. For example,
     * pageResume without a prior fallback sends no event.
     */
    private void setTvkBackPlay(boolean isClose) {
        if (!isClose) {
            // 只有设置过才需要恢复
            if (mHasSetBackPlayType) {
                realSetTvkBackPlay(false);
            }
        } else {
            realSetTvkBackPlay(true);
        }
    }

    private void updatePlayingBeforePause(boolean playingBeforePause) {
        mPlayerArbiterInfo.setPlayingBeforePause(playingBeforePause);
        postEvent(new OnPlayerArbiterStateChangedEvent());
    }

    void changeKeepBackground(boolean keep) {
        setKeepPlayVideoBackGround(keep, "");
    }

    /**
     * Background play is forced off before reset, so reset's isVideoBackGround check is false and
     * the user-trigger and stop flags are cleared too.
     */
    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        changeKeepBackground(false);
        reset();
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Clears every flag without posting a state-change event.
        mPlayerArbiterInfo.reset();
    }

    void flipKeepBackground(String reason) {
        setKeepPlayVideoBackGround(!mPlayerArbiterInfo.isKeepPlayBackground(), reason);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTPlayerArbiterReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    boolean isActivityOnTop() {
        return QMTUtils.isActivityOnTop(getContext().getActivityContext());
    }

    /**
     * Acts only if the player was in the foreground. A video player without background play,
     * outside multi-window and without a valid external display, falls back at once. With
     * background play on, the decision waits DELAY_MILLIS and falls back only if no resume
     * happened meanwhile and the plugin is still installed; the playing state is read when the
     * delay ends. The foreground flag is always cleared at the end.
     */
    void pagePause() {
        boolean isInMultiWindow = MultiWindowUtils.isInMultiWindow(getContext().getActivityContext());
        VMTPlayerLogger.i(TAG, "pagePause foreground=" + mPlayerArbiterInfo.isPlayerInForeground() + ", isKeepPlayBackground="
            + mPlayerArbiterInfo.isKeepPlayBackground()
            + ", isInMultiWindow=" + isInMultiWindow + ", sValidHuaWeiExtDisplay=" + sValidHuaWeiExtDisplay
            + ", mHandlePageResume=" + mHandlePageResume, getContext());
        if (mPlayerArbiterInfo.isPlayerInForeground()) {
            if (QMTUtils.isAllSatisfy(!mPlayerArbiterInfo.isKeepPlayBackground(),
                VMTPlayerInfoUtils.isVideoPlayer(getPlayerInfo()), // 必须是点播器
                !isInMultiWindow,
                !isValidHuaWeiExtDisplay())) {
                onPageFallback(false, getPlayerInfo().isPlaying());
            } else if (mPlayerArbiterInfo.isKeepPlayBackground()) {
                // 后台播放时延迟判定，期间没有 resume 才按压后处理
                mHandlePageResume = false;
                postDelayed(() -> {
                    if (!mHandlePageResume && isInstalled()) {
                        onPageFallback(false, getPlayerInfo().isPlaying());
                    }
                }, DELAY_MILLIS);
            }
        }
        mPlayerArbiterInfo.setPlayerInForeground(false);
    }

    void pageResume() {
        mPlayerArbiterInfo.setPlayerInForeground(true);
        // Foreground is set first; passing true for isResume makes the re-up depend only on
        // whether a resume is already handled.
        onPageReUp(true, true);
    }

    void pageStart() {
        // Foreground and re-up both require the activity to be on top. The stop flag is cleared
        // after the re-up and then announced.
        boolean isActivityOnTop = isActivityOnTop();
        if (isActivityOnTop) {
            mPlayerArbiterInfo.setPlayerInForeground(true);
        }
        onPageReUp(false, isActivityOnTop);
        mPlayerArbiterInfo.setStop(false);
        postEvent(new OnPlayerArbiterStateChangedEvent());
    }

    void pageStop() {
        // isStop is true here, so canKeepPlay can keep playback going; the stop flag is set only
        // after the fallback.
        onPageFallback(true, getPlayerInfo().isPlaying());
        mPlayerArbiterInfo.setStop(true);
    }

    void play() {
        setUserTrigger(true);
    }

    /**
     * Overridable delay seam; pagePause schedules its deferred fallback through it.
     */
    protected void postDelayed(Runnable runnable, long delayMillis) {
        HandlerUtils.postDelayed(runnable, delayMillis);
    }

    public void reset() {
        // While the video is in the background, the user-trigger and stop flags survive;
        // playingBeforePause is always cleared and the change announced.
        if (!isVideoBackGround()) {
            mPlayerArbiterInfo.setUserTrigger(false);
            mPlayerArbiterInfo.setStop(false);
        }
        mPlayerArbiterInfo.setPlayingBeforePause(false);
        postEvent(new OnPlayerArbiterStateChangedEvent());
    }

    protected void setKeepPlayVideoBackGround(boolean keep, String reason) {
        // Same value returns early, so OnQMTKeepPlayBackgroundChangeEvent fires only on a real
        // change.
        if (mPlayerArbiterInfo.isKeepPlayBackground() == keep) {
            return;
        }
        mPlayerArbiterInfo.setKeepPlayBackground(keep);
        postEvent(new OnQMTKeepPlayBackgroundChangeEvent(keep, reason));
    }

    public void setPlayerArbiterAspect(IPlayerArbiterAspect playerArbiterAspect) {
        mPlayerArbiterAspect = playerArbiterAspect;
    }

    public void setUserTrigger(boolean userTrigger) {
        mPlayerArbiterInfo.setUserTrigger(userTrigger);
        postEvent(new OnPlayerArbiterStateChangedEvent());
    }

    void videoPrepared() {
        // A video prepared while the page is away clears the stop guard and falls back as if it
        // had been playing, so it is paused unless in PIP; isStop is false, so keeping is never
        // allowed here.
        if (mPlayerArbiterInfo.isPlayerInForeground()) {
            return;
        }
        mHandlePageStop = false;
        onPageFallback(false, true);
    }

    @Override
    public QMTPlayerArbiterInfo getSharedInfo() {
        return mPlayerArbiterInfo;
    }

    private void onPageReUp(boolean isResume, boolean isActivityOnTop) {
        // 每一个压后只处理一次
        if (QMTUtils.isAllSatisfy(QMTUtils.isOneSatisfy(isActivityOnTop, isResume), !mHandlePageResume)) {
            setTvkBackPlay(false);
            doPageReUp();
            mHandlePageResume = true;
            mHandlePageStop = false;
        }
    }

    public interface IPlayerArbiterAspect {
        boolean isNeedReloadVideo(VMTPlayerInfo playerInfo);
    }
}
