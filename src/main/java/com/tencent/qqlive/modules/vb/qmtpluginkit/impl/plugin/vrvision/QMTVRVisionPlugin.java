/*
 * Shows the VR button and mask for VR videos and switches dual vision by posting request events.
 * The data source decides whether the video is VR. setVRModeInternal posts the VR-mode request,
 * shows or hides the button, and shows the mask only while the player reports dual vision. A
 * button click flips dual vision, asking for a rotation first when entering dual vision from a
 * small screen, and updates the button and mask right away instead of waiting for the player. The
 * receiver feeds mIsSmallScreen and calls setVRMode and refreshButton on player and panel events.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRDualVisionEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRModeEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.button.QMTVRVisionButtonViewModel;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.mask.QMTVRVisionMaskViewModel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.screenrotate.event.RequestRotateScreenOrientationEvent;

public class QMTVRVisionPlugin extends VMTBasePlugin<IQMTVRVisionDataSource, QMTVRVisionPluginInfo, VMTBasePluginViewConfig> {


    QMTVRVisionButtonViewModel mQMTVRVisionButtonViewModel = new QMTVRVisionButtonViewModel(this);
    QMTVRVisionMaskViewModel mQMTVRVisionMaskViewModel = new QMTVRVisionMaskViewModel(this);

    /**
     * Starts true, so a click that comes before any screen-mode event is treated as small screen
     * and requests a rotation.
     */
    private boolean mIsSmallScreen = true;

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.DISABLE;
    }

    /**
     * Used when the data source becomes null: both VR mode and dual vision are requested off and
     * the mask is hidden, while the button's visibility is left unchanged.
     */
    private void exitVRMode() {
        postEvent(new RequestVRModeEvent(false));
        postEvent(new RequestVRDualVisionEvent(false));
        handleMask(false);
    }

    /**
     * The view is made visible before the image is shown, and the image is hidden before the view
     * is set to GONE.
     */
    private void handleMask(boolean show) {
        if (show) {
            mQMTVRVisionMaskViewModel.setVisibility(View.VISIBLE);
            //显示蒙版图
            mQMTVRVisionMaskViewModel.showMaskImageView();
        } else {
            //隐藏蒙版图
            mQMTVRVisionMaskViewModel.hideMaskImageView();
            mQMTVRVisionMaskViewModel.setVisibility(View.GONE);
        }
    }

    /**
     * The VR-mode request is posted before the player-info check, so it goes out even when player
     * info is null. A null or non-VR source requests dual vision off and hides the button. The
     * mask follows the dual-vision value read before that request is posted.
     */
    private void setVRModeInternal(IQMTVRVisionDataSource dataSource) {
        if (dataSource != null) {
            postEvent(new RequestVRModeEvent(dataSource.isVRVideo()));
        }
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        boolean isDualVision = playerInfo.isVRDualVision();
        if (dataSource != null && dataSource.isVRVideo()) {
            showVRButton();
        } else {
            postEvent(new RequestVRDualVisionEvent(false));
            hideVRButton();
        }

        handleMask(isDualVision);
    }

    public void exitVRDualVisionMode() {
        postEvent(new RequestVRDualVisionEvent(false));
        handleMask(false);
    }

    public void hideVRButton() {
        mQMTVRVisionButtonViewModel.setVisibility(View.GONE);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTVRVisionBaseReceiver.class;
    }

    /**
     * Example: not in dual vision on a small screen posts a rotate request, then dual vision on,
     * then sets the button and mask to dual. From dual vision, one click turns everything off with
     * no rotation. Without player info the click does nothing.
     */
    public void onVRVisionButtonClick() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo != null) {
            boolean isDualVision = playerInfo.isVRDualVision();
            if (!isDualVision && mIsSmallScreen) {
                postEvent(new RequestRotateScreenOrientationEvent(0));
            }
            postEvent(new RequestVRDualVisionEvent(!isDualVision));
            refreshButton(!isDualVision);
            handleMask(!isDualVision);
        }
    }


    public void refreshButton(boolean isDualVision) {
        mQMTVRVisionButtonViewModel.updateButton(isDualVision);
    }

    public void setIsSmallScreen(boolean smallScreen) {
        mIsSmallScreen = smallScreen;
    }

    public void setVRMode() {
        setVRModeInternal(mDataSource);
    }

    public void showVRButton() {
        // The button state is synced from the player before the button is made visible.
        refreshButton(getPlayerInfo().isVRDualVision());
        mQMTVRVisionButtonViewModel.setVisibility(View.VISIBLE);
    }

    @Override
    public QMTVRVisionPluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected void onDataSourceChanged(IQMTVRVisionDataSource dataSource) {
        // Re-applies VR mode only when the player's current VR mode differs from the source's
        // isVRVideo, so a new source of the same kind posts nothing. The new source is passed in
        // directly, and the base call comes last.
        if (dataSource != null) {
            VMTPlayerInfo playerInfo = getPlayerInfo();
            if (playerInfo != null && (playerInfo.isVRMode().get() != dataSource.isVRVideo())) {
                setVRModeInternal(dataSource);
            }
        } else {
            exitVRMode();
        }
        super.onDataSourceChanged(dataSource);
    }

    /**
     * With a null data source the button's visibility is left as it is, but its dual-vision state
     * is still updated from the player.
     */
    public void refreshButton() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }

        if (mDataSource != null) {
            mQMTVRVisionButtonViewModel.setVisibility(mDataSource.isVRVideo() ? View.VISIBLE : View.GONE);
        }

        boolean isDualVision = playerInfo.isVRDualVision();
        mQMTVRVisionButtonViewModel.updateButton(isDualVision);
    }
}
