/*
 * Drives the short-video progress bar. It styles a shared progress bar component from the data
 * source, falling back to defaults, redraws the played and buffered fractions from player info,
 * and turns drags on the seek bar into seek requests. A drag runs in order: onStartTrackingTouch
 * calls startSeek, which stops the heartbeat. onProgressChanged then keeps the target time in
 * mCurSeekDuration and reports drag positions. Finally onStopTrackingTouch calls stopSeek, which
 * restarts the heartbeat, seeks and reports the end. The receiver calls updateProgressBar and
 * resetProgressBar on player events.
 */
package com.tencent.qqlive.plugin.shortvideoprogress;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStartHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.heartbeat.RequestStopHeartbeatEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.seek.RequestSeekEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.PaddingInfo;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTSeekProgressEvent;
import com.tencent.qqlive.plugin.common.event.seek.OnQMTStopSeekProgressEvent;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ProcessBarComponentViewModel;
import com.tencent.qqlive.qmtplayer.plugin.bottombar.component.progressbar.ThumbInfo;

public class ShortVideoProgressPlugin
        extends VMTBasePlugin<IShortVideoProgressPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>
        implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "ShortVideoProgressPlugin";

    private static final int REWIND_DURATION = 3000;//seek时手指松开后回退时间
    public static final float PROGRESS_BAR_HEIGHT = 1.5f;//进度条高度
    public static final PaddingInfo PROGRESS_BAR_PADDING = new PaddingInfo(0, 0, 0, 0);//默认进度条padding
    private long mCurSeekDuration;//seek中当前seek时间

    private ProcessBarComponentViewModel mProcessBarComponentViewModel;
    private ShortVideoProgressPluginViewModel mShortVideoProgressPluginViewModel;

    /**
     * Read by startSeek and stopSeek. When false, a drag neither stops the heartbeat nor seeks,
     * though stopSeek still restarts the heartbeat and posts the stop event.
     */
    private boolean mIsSeekEnable = true;
    private boolean mIsSeeking = false;

    /**
     * When set, releaseSeekThumb replaces the thumb at the end of a drag and clears this flag.
     */
    private boolean mIsSeekThumbChange = false;

    public ShortVideoProgressPlugin() {
        // The plugin is passed in both constructor roles of the component. It also implements
        // SeekBar.OnSeekBarChangeListener for the callbacks below.
        mProcessBarComponentViewModel = new ProcessBarComponentViewModel(this, this);
        mShortVideoProgressPluginViewModel = new ShortVideoProgressPluginViewModel(this);
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return ShortVideoProgressPluginReceiver.class;
    }

    @Override
    protected void onDataSourceChanged(IShortVideoProgressPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // A null source keeps whatever style is already applied.
        if (dataSource == null) {
            return;
        }
        Drawable seekBarStyle = dataSource.getProgressBarStyle();
        Drawable seekThumb = dataSource.getProgressThumbStyle();
        Float seekBarHeight = dataSource.getProgressHeight();
        PaddingInfo seekBarPadding = dataSource.getProgressPadding();

        // Each non-null value is applied; a null one leaves that aspect unchanged.
        if (seekBarStyle != null) {
            setProgressBarStyle(seekBarStyle, null, null, null);
        }
        if (seekThumb != null) {
            setProgressBarStyle(null, seekThumb, null, null);
        }
        if (seekBarHeight != null) {
            setProgressBarStyle(null, null, seekBarHeight, null);
        }
        if (seekBarPadding != null) {
            setProgressBarStyle(null, null, null, seekBarPadding);
        }
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        // Both the container and the progress bar component are made visible on every attach.
        mShortVideoProgressPluginViewModel.setVisibility(View.VISIBLE);
        mProcessBarComponentViewModel.setVisibility(View.VISIBLE);
        Drawable seekBarStyle = null;
        Drawable seekThumb = null;
        Float seekBarHeight = null;
        PaddingInfo seekBarPadding = null;
        if (mDataSource != null) {
            seekBarStyle = mDataSource.getProgressBarStyle();
            seekThumb = mDataSource.getProgressThumbStyle();
            seekBarHeight = mDataSource.getProgressHeight();
            seekBarPadding = mDataSource.getProgressPadding();
        }
        // Defaults come from this module's resources. A non-null data source value takes their
        // place.
        Drawable defaultSeekBarStyle  = getContext().getAppContext().getResources().getDrawable(R.drawable.short_video_progress_bar_style);
        seekBarStyle = seekBarStyle == null ? defaultSeekBarStyle: seekBarStyle;

        Drawable defaultSeekThumb  = getContext().getAppContext().getDrawable(R.drawable.short_video_progress_thumb);
        seekThumb = seekThumb == null? defaultSeekThumb : seekThumb;

        Float defaultSeekBarHeight = PROGRESS_BAR_HEIGHT;
        seekBarHeight = seekBarHeight == null? defaultSeekBarHeight: seekBarHeight;

        PaddingInfo defaultSeekBarPadding = PROGRESS_BAR_PADDING;
        seekBarPadding = seekBarPadding == null? defaultSeekBarPadding: seekBarPadding;

        // Fallbacks fill every missing value, so the whole style is applied in one call.
        // onDataSourceChanged, by contrast, applies only the values it is given.
        setProgressBarStyle(seekBarStyle, seekThumb, seekBarHeight, seekBarPadding);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar position to a time. With max 1000 and a 60000 ms video, progress 250 gives
        // round(250 / 1000 × 60000) = 15000 ms. The result is then clamped to the range 0 to
        // duration.
        long duration = getPlayerInfo().getDuration();
        mCurSeekDuration = Math.round(progress * 1.0f / seekBar.getMax() * duration);
        mCurSeekDuration = Math.max(0, Math.min(duration, mCurSeekDuration));
        // Changes not made by the user still update mCurSeekDuration, but only user drags are
        // reported as seek progress.
        if (fromUser) {
            postEvent(new OnQMTSeekProgressEvent(mCurSeekDuration));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startSeek();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        stopSeek();
    }

    /**
     * Null arguments are skipped, so a caller can update any subset of the four aspects.
     */
    private void setProgressBarStyle(Drawable seekBarStyle, Drawable seekThumb, Float seekBarHeight, PaddingInfo seekBarPadding) {
        if (seekBarStyle != null) {
            mProcessBarComponentViewModel.updateProgressBarStyle(seekBarStyle);
        }
        if (seekThumb != null) {
            mProcessBarComponentViewModel.updateThumbInfo(new ThumbInfo(seekThumb));
        }
        if (seekBarHeight != null) {
            mProcessBarComponentViewModel.updateProgressBarHeight(seekBarHeight);
        }
        if (seekBarPadding != null) {
            mProcessBarComponentViewModel.updateProgressBarPadding(seekBarPadding);
        }
    }

    protected void resetProgressBar() {
        // A total of 0 makes the played fraction 0, and a buffer of 0 empties the buffered part.
        updateProgressBar(0L, 0L, 0);
    }

    protected void startSeek() {
        if (!mIsSeekEnable) {
            return;
        }
        mIsSeeking = true;
        VMTPlayerLogger.i(TAG, "startSeek");
        // The receiver redraws the bar on each heartbeat, so stopping the heartbeat keeps those
        // redraws from moving the bar during the drag.
        postEvent(new RequestStopHeartbeatEvent());
    }

    protected void stopSeek() {
        // Runs whether or not seeking is enabled, so the heartbeat always restarts and the stop
        // event is always sent.
        mIsSeeking = false;
        VMTPlayerLogger.i(TAG, "stopSeek");
        postEvent(new RequestStartHeartbeatEvent());
        if (mIsSeekEnable) {
            // A release exactly at the end would seek to the end. It is moved back instead, but not
            // below 0: a 60000 ms video seeks to 57000 ms, and the bar is redrawn there.
            if (mCurSeekDuration == getPlayerInfo().getDuration()) {
                mCurSeekDuration = Math.max(0, mCurSeekDuration - REWIND_DURATION);
                updateProgressBar(mCurSeekDuration, getPlayerInfo().getDuration(), getPlayerInfo().getBufferPercent());
            }
            postEvent(new RequestSeekEvent((int) mCurSeekDuration));
        }
        // Reports the final target, including a target that was rewound from the end.
        postEvent(new OnQMTStopSeekProgressEvent(mCurSeekDuration));
        releaseSeekThumb();
    }
    private void releaseSeekThumb() {
        // Only a drag that changed the thumb gets it replaced, by a ThumbInfo built with no
        // drawable.
        if (mIsSeekThumbChange && mProcessBarComponentViewModel != null) {
            mIsSeekThumbChange = false;
            ThumbInfo thumbInfo = new ThumbInfo(null);
            mProcessBarComponentViewModel.updateThumbInfo(thumbInfo);
        }
    }
    protected void updateProgressBar() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo != null) {
            // Draws the player's display time, not a drag target. A null player info leaves the
            // bar untouched.
            updateProgressBar(playerInfo.getDisplayTime(),
                    playerInfo.getDuration(),
                    playerInfo.getBufferPercent());
        }
    }
    private void updateProgressBar(long curDuration, long totalDuration, int bufferPercent) {
        VMTPlayerLogger.i(TAG, "updateDuration，curDuration:" + curDuration +
                ", totalDuration:" + totalDuration + ", bufferPercent:" + bufferPercent);

        if (mProcessBarComponentViewModel != null) {
            // The played fraction is current divided by total, forced to 0 when total is 0 so
            // float division cannot give NaN or infinity. Buffer percent is scaled to 0 to 1. For
            // example, 15000 of 60000 ms with 40 percent buffered gives 0.25 and 0.4.
            float progress = totalDuration == 0 ? 0 : ((curDuration * 1.0f) / (totalDuration * 1.0f));
            mProcessBarComponentViewModel.updateProcess(progress, bufferPercent / 100.0f);
        }

    }
}
