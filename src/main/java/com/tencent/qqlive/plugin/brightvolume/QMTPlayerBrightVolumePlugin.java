/*
 * Turns vertical drag gestures and seek-bar input into activity brightness changes and volume
 * display updates, shown through a drag overlay view that is created on first use. The receiver
 * calls refreshCurrentBrightVolume on touch down to capture the starting and maximum brightness.
 * Each scroll then calls handleSeekBrightDiff, which applies an offset from that starting value.
 * Every drag-driven brightness change is applied to the activity and broadcast as an
 * OnQMTBrightnessChangeEvent. Screen mode and data source changes rewrite the shared config that
 * the overlay view reads.
 */
package com.tencent.qqlive.plugin.brightvolume;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.brightvolume.event.OnQMTBrightnessChangeEvent;

public class QMTPlayerBrightVolumePlugin extends VMTBasePlugin<IBrightVolumePluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {

    private PlayerDragBrightVolumeView mPlayerDragBrightVolumeView;
    /**
     * Config shared with the overlay view; onScreenModeChanged mutates it in place and hands it
     * again to any existing view.
     */
    protected final PlayerBrightVolumeConfig mBrightVolumeConfig = new PlayerBrightVolumeConfig()
            .setIsShowFadeInAnimation(true)
            .setIsShowFadeOutAnimation(true)
            .setIsTransparentStatusBar(false)
            .setLayoutCenter(false);

    /**
     * Both values are captured only by refreshCurrentBrightVolume and stay 0 until then, so a drag
     * before any touch down clamps brightness to 0.
     */
    private int mMaxBrightness;
    private int mLastDownBrightness;
    /**
     * Value 0 takes the small-screen branch in onScreenModeChanged; any other value centres the
     * layout.
     */
    int mScreenMode = 0;


    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return VideoBrightVolumeReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    /**
     * Created with the activity context, which it needs, and given the current config;
     * onDetachedFromPage drops it, so the next call builds a fresh view.
     */
    private PlayerDragBrightVolumeView getDragBrightVolumeView() {
        if (mPlayerDragBrightVolumeView == null) {
            mPlayerDragBrightVolumeView = new PlayerDragBrightVolumeView(getContext().getActivityContext());
            mPlayerDragBrightVolumeView.setPlayerBrightVolumeConfig(mBrightVolumeConfig);
        }
        return mPlayerDragBrightVolumeView;
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        mPlayerDragBrightVolumeView = null;
    }

    public void handleSeekBrightDiff(float distanceY, int viewHeight) {
        // The returned view is ignored; the call only makes sure the view exists, because
        // setCurrentBrightness dereferences the field directly.
        getDragBrightVolumeView();
        // Example: max 255, viewHeight 1000, distanceY 200, start 100 gives round(200 * 1.1 * 255
        // / 1000) = 56, then 56 + 100 = 156; with the 1.1 factor, a drag of about 91% of the
        // height spans the full range.
        int brightness = Math.round(distanceY * 1.1f * mMaxBrightness / viewHeight) + mLastDownBrightness;
        brightness = Math.max(0, Math.min(mMaxBrightness, brightness));

        BrightnessUtils.setActivityBrightness(getContext().getActivityContext(), brightness);
        setCurrentBrightness(brightness);
    }

    /**
     * Seek-bar path: only posts the event; it neither sets activity brightness nor refreshes the
     * overlay.
     */
    public void handleSeekLight(int brightness) {
        postEvent(new OnQMTBrightnessChangeEvent(brightness));
    }

    public void handleSeekVolume(float progress) {
        PlayerDragBrightVolumeView playerDragBrightVolumeView = getDragBrightVolumeView();
        playerDragBrightVolumeView.refreshVolume(progress);
    }

    public void handleUpOrCancel(String desc) {
        PlayerDragBrightVolumeView playerDragBrightVolumeView = getDragBrightVolumeView();
        playerDragBrightVolumeView.handleUpOrCancel(desc);
    }

    public void hideLayout() {
        PlayerDragBrightVolumeView playerDragBrightVolumeView = getDragBrightVolumeView();
        playerDragBrightVolumeView.hideLayout();
    }

    public void refreshCurrentBrightVolume() {
        mLastDownBrightness = BrightnessUtils.getActivityBrightness(getContext().getActivityContext());
        mMaxBrightness = BrightnessUtils.getMaxBrightness();
    }

    /**
     * Must run after the view exists, as handleSeekBrightDiff guarantees.
     */
    private void setCurrentBrightness(int brightness) {
        mPlayerDragBrightVolumeView.refreshBrightness(brightness);

        // 通知关注的地方刷新一下当前亮度
        postEvent(new OnQMTBrightnessChangeEvent(brightness));
    }

    public void onScreenModeChanged(int screenMode) {
        mScreenMode = screenMode;

        if (screenMode != 0) {
            mBrightVolumeConfig.setLayoutCenter(true);
        } else {
            // A null data source keeps the small-screen layout off-centre.
            mBrightVolumeConfig.setLayoutCenter(mDataSource != null && mDataSource.isShownCenterWhenSmallScreen());
        }

        mBrightVolumeConfig.setIsTransparentStatusBar(mDataSource != null && mDataSource.isStatusBarTransparent());
        // Only an existing view needs the update; a view created later receives the config in
        // getDragBrightVolumeView.
        if (mPlayerDragBrightVolumeView != null) {
            mPlayerDragBrightVolumeView.setPlayerBrightVolumeConfig(mBrightVolumeConfig);
        }

    }

    @Override
    protected void onDataSourceChanged(IBrightVolumePluginDataSource newDS) {
        super.onDataSourceChanged(newDS);

        // Re-evaluates the config flags from the new data source using the last known screen mode.
        if (mDataSource != null) {
            onScreenModeChanged(mScreenMode);
        }
    }
}
