/*
 * Drives the player's bottom bar: the play button, current and total time, progress bar and rotate
 * button, each a component view model created lazily in willAttachToPlayer and kept for reuse.
 * Time and progress are read from the player info and pushed through the private updateDuration
 * into the view models. Seek bar callbacks and gesture seeks from the receiver share
 * mCurSeekDuration, mIsSeeking and mIsSeekEnable. A seek runs startSeek, then progress updates,
 * then stopSeek, which posts the actual RequestSeekEvent. Button taps and seeks leave as posted
 * events rather than direct player calls.
 */
package com.tencent.qqlive.qmtplayer.plugin.bottombar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStartHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStopHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IQMTBottomBarPluginInfo;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.plugin.common.event.activity.RequestBackClickEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTSeekProgressEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTStopSeekProgressEvent;
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.duration.DurationComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.playbutton.PlayButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ThumbInfo;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.RotateButtonComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.rotatebutton.ScreenValue;

public class QMTBottomBarPlugin extends VMTBasePlugin<IVMTPluginDataSource, IQMTBottomBarPluginInfo, VMTBasePluginViewConfig>
        implements SeekBar.OnSeekBarChangeListener {

    public static final int TYPE_BOTTOM_BAR_SMALL = 0;
    public static final int TYPE_BOTTOM_BAR_LARGE = 1;
    /**
     * Four minutes in milliseconds (240000); gesture seeks on media no longer than this scale
     * against it instead of the real duration.
     */
    public static final int DURATION_FOUR_MINUTE = 4 * 60 * 1000;

    private static final String TAG = "BottomBarPlugin";
    private static final float MARGIN_DP_LEFT_IN_AUDIO = 16.0f;
    /**
     * Milliseconds stepped back when a drag ends exactly at the media's end.
     */
    private static final int REWIND_DURATION = 3000;

    protected QMTBottomBarPluginInfoImpl mPluginInfo;
    protected QMTBottomBarPluginViewModel mBottomBarPluginViewModel;

    private PlayButtonComponentViewModel mPlayButtonComponentViewModel;
    private DurationComponentViewModel mCurrentDurationComponentViewModel;
    private DurationComponentViewModel mTotalDurationComponentViewModel;
    protected ProcessBarComponentViewModel mProcessBarComponentViewModel;
    private RotateButtonComponentViewModel mRotateButtonComponentViewModel;

    // 用于拖动、圆点，保存当前播放点
    private long mCurSeekDuration;
    private boolean mIsSeekEnable = true;
    private boolean mIsSeeking = false;       // 记录当前是否正在拖动
    /**
     * Cleared by releaseSeekThumb, which resets the thumb only while this is true.
     */
    private boolean mIsSeekThumbChange = false;

    private QMTBottomBarPluginReceiver mReceiver;

    public QMTBottomBarPlugin() {
        mPluginInfo = new QMTBottomBarPluginInfoImpl();
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Fires on each change of the audio-playing flag; any value other than Boolean.TRUE,
        // including null, shows the play and rotate buttons.
        observePlayerInfoData(VMTPlayerInfo::isAudioPlaying, (oldValue, newValue) -> updatePlayAndRotateBtnState(newValue == Boolean.TRUE));
    }

    private void featureComponentViewModel()
    {
        // 全屏按钮
        if (mRotateButtonComponentViewModel == null) {
            mRotateButtonComponentViewModel = new RotateButtonComponentViewModel(this, view -> {
                // The same button toggles: in full vertical screen it posts a back click to leave
                // full screen, otherwise it requests full screen.
                if (ScreenValue.FULL_VERTICAL_SCREEN == mRotateButtonComponentViewModel.mScreenValueField.get()) {
                    postRequestExitFullScreenEvent();
                } else {
                    postRequestFullScreenEvent();
                }
            });
        }
        mRotateButtonComponentViewModel.setVisibility(View.VISIBLE);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTBottomBarPluginReceiver.class;
    }

    public ProcessBarComponentViewModel getProcessBarComponentViewModel() {
        return mProcessBarComponentViewModel;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Syncs the play button and times with the player as soon as the bar is on a page, before
        // any heartbeat or state event arrives.
        updatePlayState();
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        final long totalDuration = getPlayerInfo().getDuration();
        // Maps seek bar position to milliseconds: progress 50 of max 100 on a 120000 ms video
        // gives round(0.5 * 120000) = 60000, and the next line clamps it to 0..duration.
        final long seekDuration = Math.round(progress * 1.0f / seekBar.getMax() * totalDuration);
        mCurSeekDuration = Math.max(0, Math.min(totalDuration, seekDuration));
        // Programmatic progress changes still update mCurSeekDuration, but only user drags move
        // the time label and post OnQMTSeekProgressEvent.
        if (fromUser) {
            if (mCurrentDurationComponentViewModel != null) {
                mCurrentDurationComponentViewModel.updateDuration(mCurSeekDuration);
            }
            postEvent(new OnQMTSeekProgressEvent(mCurSeekDuration));
        }
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        startSeek();
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        stopSeek();
    }

    public void setReceiver(final QMTBottomBarPluginReceiver receiver) {
        mReceiver = receiver;
    }

    protected void setScreenValue(final ScreenValue screenValue) {
        if (mBottomBarPluginViewModel != null) {
            mBottomBarPluginViewModel.setScreenValue(screenValue);
        }
    }

    protected void setSeekEnable(final boolean enable) {
        mIsSeekEnable = enable;
        if (mProcessBarComponentViewModel != null) {
            mProcessBarComponentViewModel.updateProcessBarEnable(mIsSeekEnable);
        }
        // Disabling mid-drag ends the drag at once; because the flag is already false, stopSeek
        // then posts no RequestSeekEvent.
        if (!mIsSeekEnable && mIsSeeking) {
            stopSeek();
        }
    }

    protected void startSeek() {
        // A disabled bar never enters seeking, so mIsSeeking stays false and the heartbeat is not
        // stopped.
        if (!mIsSeekEnable) {
            return;
        }

        mIsSeeking = true;
        VMTPlayerLogger.i(TAG, "startSeek");
        // Pauses the heartbeat, whose events make the receiver call updateDuration and would
        // otherwise replace the dragged time with the player's display time.
        postEvent(new RequestStopHeartbeatEvent());
    }

    protected void stopSeek() {
        mIsSeeking = false;
        VMTPlayerLogger.i(TAG, "stopSeek");

        // The heartbeat is restarted even when seeking is disabled, so it resumes after any drag
        // that stopped it.
        postEvent(new RequestStartHeartbeatEvent());
        if (mIsSeekEnable) {
            // A drag to the very end is moved back 3000 ms, but not below 0, so the seek lands before
            // the end. For example, 120000 becomes 117000, and the display is refreshed to match.
            if (mCurSeekDuration == getPlayerInfo().getDuration()) {
                mCurSeekDuration = Math.max(0, mCurSeekDuration - REWIND_DURATION);
                updateDuration(mCurSeekDuration, getPlayerInfo().getDuration(), getPlayerInfo().getBufferPercent());
            }

            postEvent(new RequestSeekEvent((int) mCurSeekDuration));
        }
        // Posted whether or not a seek was requested, so listeners of the progress events always
        // get an end signal.
        postEvent(new OnQMTStopSeekProgressEvent(mCurSeekDuration));

        releaseSeekThumb();
    }

    /**
     * Public refresh from the player's current display time, called by the receiver on heartbeats
     * and on prepare, loading and completion states.
     */
    public void updateDuration() {
        final VMTPlayerInfo playerInfo = getPlayerInfo();
        updateDuration(playerInfo.getDisplayTime(), playerInfo.getDuration(), playerInfo.getBufferPercent());
    }

    /**
     * 当手势拖动seek时, 更新durationComponentViewModel和seekBar
     * @param distance 手势水平移动距离与宽度之比
     */
    protected void updateDurationByGestureSeek(final float distance) {
        if (!mIsSeekEnable) {
            return;
        }

        VMTPlayerLogger.i(TAG, "updateDurationByGestureSeek, ratio:" + distance);
        final VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        final long duration = playerInfo.getDuration();
        long diffValue;
        // Longer media: a full-width swipe (ratio 1) covers a quarter of the duration, so 0.2 on
        // 600000 ms gives 30000 ms. Shorter media use the fixed 240000 ms scale, so 0.1 gives
        // 24000 ms regardless of length.
        if (duration > DURATION_FOUR_MINUTE) {
            diffValue = (long)(distance * duration / 4.0f);
        } else {
            diffValue = (long)(distance * DURATION_FOUR_MINUTE);
        }
        // The offset is added to the player's current display time, not to the last dragged value,
        // then clamped to 0..duration; display 10000 with an offset of -24000 gives 0.
        mCurSeekDuration = Math.max(0, Math.min(duration, playerInfo.getDisplayTime() + diffValue));
        updateDuration(mCurSeekDuration, duration, playerInfo.getBufferPercent());
        postEvent(new OnQMTSeekProgressEvent(mCurSeekDuration));
    }

    protected void updatePlayState() {
        final VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }

        if (mPlayButtonComponentViewModel != null) {
            mPlayButtonComponentViewModel.updatePlayState(playerInfo.isPlaying());
        }

        updateDuration(playerInfo.getDisplayTime(), playerInfo.getDuration(), playerInfo.getBufferPercent());
    }

    protected void updateVisibility(boolean visibility) {
        if (mBottomBarPluginViewModel == null) {
            return;
        }
        // While audio is playing the bar stays visible whatever the panel reports, and the shared
        // info records that forced value.
        if (QMTUtils.isAudioPlaying(getContext())) {
            visibility = true;
        }
        mBottomBarPluginViewModel.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mPluginInfo.setViewShowing(visibility);
        // Only showing triggers a refresh; hiding leaves the view models' last values in place.
        if (visibility) {
            updatePlayState();
        }
    }

    @Override
    protected void willAttachToPlayer() {
        super.willAttachToPlayer();

        // Each view model is created once and kept across later attaches, while every attach
        // resets their visibility to VISIBLE and re-enables seeking.
        if (mBottomBarPluginViewModel == null) {
            mBottomBarPluginViewModel = new QMTBottomBarPluginViewModel(this, mPluginInfo);
        }
        if (mPlayButtonComponentViewModel == null) {
            mPlayButtonComponentViewModel = new PlayButtonComponentViewModel(this, view -> postPlayEvent());
        }
        mPlayButtonComponentViewModel.setVisibility(View.VISIBLE);
        if (mCurrentDurationComponentViewModel == null)  {
            mCurrentDurationComponentViewModel = new DurationComponentViewModel(this, 0);
        }
        mCurrentDurationComponentViewModel.setVisibility(View.VISIBLE);
        if (mTotalDurationComponentViewModel == null)  {
            mTotalDurationComponentViewModel = new DurationComponentViewModel(this, 1);
        }
        mTotalDurationComponentViewModel.setVisibility(View.VISIBLE);
        if (mProcessBarComponentViewModel == null) {
            mProcessBarComponentViewModel = new ProcessBarComponentViewModel(this, this);
        }
        mProcessBarComponentViewModel.setVisibility(View.VISIBLE);
        featureComponentViewModel();

        setSeekEnable(true);

        VMTPlayerInfo playerInfo = getPlayerInfo();
        // The observable itself is null-checked before reading; its current value is applied here
        // so the buttons match the audio state at attach time.
        if (playerInfo != null && playerInfo.isAudioPlaying() != null) {
            updatePlayAndRotateBtnState(playerInfo.isAudioPlaying().get());
        }
    }

    private void releaseSeekThumb() {
        if (mIsSeekThumbChange && mProcessBarComponentViewModel != null) {
            // The flag is cleared before the reset so a second call does nothing; the progress bar
            // receives a ThumbInfo built from null.
            mIsSeekThumbChange = false;
            ThumbInfo thumbInfo = new ThumbInfo(null);
            mProcessBarComponentViewModel.updateThumbInfo(thumbInfo);
        }
    }

    private void postRequestExitFullScreenEvent() {
        postEvent(new RequestBackClickEvent());
    }

    @Override
    public IQMTBottomBarPluginInfo getSharedInfo() {
        return mPluginInfo;
    }

    /**
     * Tap handler for the play button: the isPlaying check comes first, then COMPLETION restarts
     * from 0 by seeking, and every other state requests play.
     */
    private void postPlayEvent() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo.isPlaying()) {  // 正在播放，则暂停
            postEvent(new RequestPauseEvent(TAG));
        } else if (playerInfo.getState() == VMTPlayerState.COMPLETION) {  // 播放完毕，重头播放
            postEvent(new RequestSeekEvent(0L));
        } else {
            postEvent(new RequestPlayEvent(true));
        }
    }

    private void postRequestFullScreenEvent() {
        postEvent(new RequestFullScreenEvent());
    }

    private void updateDuration(long curDuration, long totalDuration, int bufferPercent) {
        VMTPlayerLogger.i(TAG, "updateDuration，curDuration:" + curDuration +
                ", totalDuration:" + totalDuration + ", bufferPercent:" + bufferPercent);

        if (mCurrentDurationComponentViewModel != null) {
            mCurrentDurationComponentViewModel.updateDuration(curDuration);
        }
        if (mTotalDurationComponentViewModel != null) {
            mTotalDurationComponentViewModel.updateDuration(totalDuration);
        }
        if (mProcessBarComponentViewModel != null) {
            float curProcess = 0f;
            // A zero total leaves progress at 0 instead of dividing by zero; otherwise 30000 of
            // 120000 gives 0.25, and bufferPercent 45 becomes 0.45.
            if (totalDuration != 0) {
                curProcess = curDuration * 1f / totalDuration;
            }
            mProcessBarComponentViewModel.updateProcess(curProcess, bufferPercent / 100f);
        }
    }

    private void updatePlayAndRotateBtnState(boolean isMusicPlaying) {
        // Audio playing hides both the play and rotate buttons (GONE); otherwise both are shown.
        int show = isMusicPlaying ? View.GONE : View.VISIBLE;
        if (mPlayButtonComponentViewModel != null) {
            mPlayButtonComponentViewModel.setVisibility(show);
        }

        if (mRotateButtonComponentViewModel != null) {
            mRotateButtonComponentViewModel.setVisibility(show);
        }

        if (mCurrentDurationComponentViewModel != null && mCurrentDurationComponentViewModel.getView() != null) {
            boolean hasMarginLayoutParams = mCurrentDurationComponentViewModel.getView().getLayoutParams() instanceof ViewGroup.MarginLayoutParams;
        }
    }

    protected int getBottomBarType()
    {
        // The base bar reports the small type; the method is protected, so a subclass can return
        // TYPE_BOTTOM_BAR_LARGE instead.
        return TYPE_BOTTOM_BAR_SMALL;
    }
}
