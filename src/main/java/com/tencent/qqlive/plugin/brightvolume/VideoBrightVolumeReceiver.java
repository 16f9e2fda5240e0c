/*
 * Routes touch, scroll and volume-key events to volume changes handled here and brightness changes
 * handled by the attached plugin. On touch down it captures the current and maximum volume and
 * asks the plugin to capture brightness. Later vertical scrolls compute new values relative to
 * those captured starting points: the right half of the view controls volume and the left half
 * controls brightness. Each volume-key press re-reads the volume and moves it by one fixed step.
 * Volume and brightness bar view models are created on attach and dropped on detach, and their
 * listeners send bar progress back to the plugin.
 */
package com.tencent.qqlive.plugin.brightvolume;

import android.view.View;

import com.tencent.qqlive.plugin.brightvolume.brightness.BrightnessBarViewModel;
import com.tencent.qqlive.plugin.brightvolume.event.RequestQMTPhysicalVolumeEvent;
import com.tencent.qqlive.plugin.brightvolume.voice.VolumeBarViewModel;
import com.tencent.qqlive.plugin.gesture.event.OnQMTTouchDownEvent;
import com.tencent.qqlive.plugin.gesture.event.OnQMTVerticalScrollingEvent;

import app.capability.DimenConverter;

import org.greenrobot.eventbus.Subscribe;

public class VideoBrightVolumeReceiver extends QMTPlayerBaseBrightVolumeReceiver {

    /**
     * Number of key presses meant to span the full range; it is also the divisor fallback in
     * dealWithProgress when the max volume is not positive.
     */
    private static final int MAX_VOLUME_KEY_PRESS_COUNT = 15;

    private static final int SEEK_VERTICAL_MIN_DIFF = DimenConverter.dp(20.0F);
    /**
     * Touches within this band above the bottom edge are ignored by cancelDealSeekVerticalEvent.
     */
    private static final int BOTTOM_MARGIN_HEIGHT = DimenConverter.dp(34.0F);

    /**
     * Volume at the start of a gesture or key press; it is a float so the scaled offsets keep
     * their fractions.
     */
    protected float mLastDownVolume;
    protected int mMaxVolume;

    /**
     * Read lazily, with 0 meaning not yet read; a real height of 0 is re-read on every check.
     */
    private int mCachedStatusBarHeight = 0;
    private VolumeBarViewModel mVolumeBarViewModel;
    /**
     * The brightness bar's progress is posted as a brightness event, and stopping the bar ends the
     * overlay display.
     */
    private ISeekChangeListener mLightChangeListener = new ISeekChangeListener() {
        @Override
        public void onProgressChange(int progress) {
            ((QMTPlayerBrightVolumePlugin)mAttachedPlugin).handleSeekLight(progress);
        }

        @Override
        public void onProgressStop() {
            ((QMTPlayerBrightVolumePlugin)mAttachedPlugin).handleUpOrCancel("");
        }
    };
    private BrightnessBarViewModel mBrightnessBarViewModel;

    public VideoBrightVolumeReceiver() {
    }

    @Override
    protected void onAttachedToPlayer() {
        super.onAttachedToPlayer();
        if(mVolumeBarViewModel == null) {
            mVolumeBarViewModel = new VolumeBarViewModel(mAttachedPlugin, new ISeekChangeListener() {
                @Override
                public void onProgressChange(int progress) {
                    // Converts the bar's progress to a 0..1 fraction for the overlay, while the
                    // raw progress becomes the volume.
                    float dealValue = dealWithProgress(progress);
                    setCurrentVolume(progress);
                    ((QMTPlayerBrightVolumePlugin)mAttachedPlugin).handleSeekVolume(dealValue);
                }
                @Override
                public void onProgressStop() {
                    ((QMTPlayerBrightVolumePlugin)mAttachedPlugin).handleUpOrCancel("");
                }
                @Override
                public void onSeekShow() {
                    // Re-reads the volume when the bar appears, so it shows a volume that may have
                    // changed elsewhere.
                    refreshCurrentVolume();
                    refreshVolumeViewModel();
                }
            });
        }
        if (mBrightnessBarViewModel == null) {
            mBrightnessBarViewModel = new BrightnessBarViewModel(mAttachedPlugin, mLightChangeListener);
        }
    }

    @Override
    protected void onDetachedFromPlayer() {
        super.onDetachedFromPlayer();
        // Dropped on detach; onAttachedToPlayer rebuilds both because of its null checks.
        mBrightnessBarViewModel = null;
        mVolumeBarViewModel = null;
    }

    @Subscribe
    public void onPhysicalVolumeSeekEvent(RequestQMTPhysicalVolumeEvent event) {
        // Re-reads before each press, so the step is applied to the real current volume rather
        // than a stale value.
        refreshCurrentVolume();

        float diff = event.isVolumeUp() ? 1 : -1;
        // Example: max 15 gives 1 * 1.1 * 15 / 15 = 1.1, so from 7 the volume becomes round(8.1) =
        // 8; with max 30, each press moves 2.2.
        handleSeekVolumeDiff(diff, MAX_VOLUME_KEY_PRESS_COUNT);

        // A key press has no up event, so the overlay's finish handling runs at once.
        mAttachedPlugin.handleUpOrCancel("");
        refreshVolumeViewModel();
    }

    @Subscribe
    public void onSeekVerticalEvent(OnQMTVerticalScrollingEvent event) {
        if(cancelDealSeekVerticalEvent(event.getHeight(), event.getY())) {
            return;
        }
        // Touches right of the view's horizontal midpoint adjust volume; all other touches adjust
        // brightness.
        final boolean isSeekVolume = (event.getTouchX()) > (event.getLeft() + event.getWidth() / 2.0d);
        if (isSeekVolume || isDlnaCasting()) {
            handleSeekVolumeDiff(event.getDistanceV(), event.getHeight());
        } else {
            mAttachedPlugin.handleSeekBrightDiff(event.getDistanceV(), event.getHeight());
        }
    }

    private void handleSeekVolumeDiff(float distanceY, int viewHeight) {

        float newVolume = dealWithVolume(distanceY, viewHeight);
        float dealValue = dealWithProgress(newVolume);
        // The stream volume is rounded, while the overlay fraction keeps the unrounded value.
        setCurrentVolume(Math.round(newVolume));

        mAttachedPlugin.handleSeekVolume(dealValue);
    }

    /**
     * Maps a volume to a fraction clamped to 0..1, falling back to 100 or 15 as the divisor when
     * the max is not positive.
     */
    private float dealWithProgress(float newVolume) {
        if (isDlnaCasting()) {
            newVolume = newVolume / (mMaxVolume > 0 ? mMaxVolume : 100);
        } else {
            newVolume = newVolume / (mMaxVolume > 0 ? mMaxVolume : MAX_VOLUME_KEY_PRESS_COUNT);
        }
        newVolume = Math.max(0, Math.min(1, newVolume));
        return newVolume;
    }

    private float dealWithVolume(float distanceY, int viewHeight) {
        float newVolume;
        if (isDlnaCasting()) {
            // Fixed steps of 5 are added to mLastDownVolume, so they accumulate; a distance of
            // exactly 0 counts as a step down.
            final int multiplier = distanceY > 0 ? 5 : -5;
            newVolume = mLastDownVolume + multiplier;

            mLastDownVolume = newVolume;
        } else {
            // The offset is taken from the touch-down value, which this branch leaves unchanged,
            // so each scroll event's distance is applied against that start.
            newVolume = distanceY * 1.1f * mMaxVolume / viewHeight + mLastDownVolume;
        }
        // When the max is 0, this clamps every result to 0.
        newVolume = Math.max(0, Math.min(mMaxVolume, newVolume));
        return newVolume;
    }


    private boolean isDlnaCasting() {
        return false;
    }

    @Override
    public int getMaxVolume() {
        return isDlnaCasting() ? 100 : super.getMaxVolume();
    }

    @Override
    public int getCurrentVolume() {
        return isDlnaCasting() ? 1 : super.getCurrentVolume();
    }

    @Override
    public void setCurrentVolume(int progressVolume) {
        if (!isDlnaCasting()) {
            super.setCurrentVolume(progressVolume);
        }
    }

    private boolean cancelDealSeekVerticalEvent(int videoHeight, float y) {
        if(mCachedStatusBarHeight == 0) {
            mCachedStatusBarHeight = DimenConverter.statusBarHeight();
        }
        // Rejects touches in the bottom margin band or above the status bar height.
        return y >= videoHeight - BOTTOM_MARGIN_HEIGHT || (y < mCachedStatusBarHeight);
    }

    @Subscribe
    public void onGestureSeekDownEvent(OnQMTTouchDownEvent event) {
        refreshCurrentVolume();
        mAttachedPlugin.refreshCurrentBrightVolume();
    }

    private void refreshCurrentVolume() {
        mMaxVolume = getMaxVolume();
        mLastDownVolume = getCurrentVolume();
    }

    private void showVolumeUI() {
        if (mVolumeBarViewModel != null) {
            mVolumeBarViewModel.setVisibility(View.VISIBLE);
        }
    }

    private void showBrightnessUI() {
        if (mBrightnessBarViewModel != null) {
            mBrightnessBarViewModel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pushes the current max and current volume to the bar.
     */
    private void refreshVolumeViewModel() {
        if (mVolumeBarViewModel != null) {
            mVolumeBarViewModel.setMaxVolume(getMaxVolume());
            mVolumeBarViewModel.setCurrentVolume(getCurrentVolume());
        }
    }
}
