/*
 * Owns the screen-share view model and the current screenshot, and turns the receiver's calls into
 * panel state and player events. Showing the panel makes the view model visible, pushes the stored
 * screenshot to it, pauses playback and locks auto rotation. Dismissing hides the panel, unlocks
 * rotation and resumes playback. The plugin counts as active only while it both holds a screenshot
 * and has its panel visible.
 */
package com.tencent.qqlive.qmtplayer.plugin.screenshare;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.screenrotate.event.RequestLockAutoRotationEvent;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.entity.QMTScreenShotInfo;
import com.tencent.qqlive.qmtplayer.plugin.screenshot.event.RequestSaveFileToAlbumEvent;
import com.tencent.qqlive.qmtplayer.plugin.sharemenu.event.RequestDokiMenuShowEvent;

public class QMTScreenSharePlugin extends VMTBasePlugin<IQMTScreenShareDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> implements QMTScreenShareVM.OnScreenClickListener {
    private static final String TAG = "QMTScreenSharePlugin";
    private QMTScreenShareVM mQMTScreenShareVM;
    private QMTScreenShotInfo mQMTScreenShotInfo;

    /**
     * Creates the view model on first use, passing this plugin as both owner and back-click
     * listener, so all later calls share one instance.
     */
    private QMTScreenShareVM getVM() {
        if (this.mQMTScreenShareVM == null) {
            this.mQMTScreenShareVM = new QMTScreenShareVM(this, this);
        }
        return this.mQMTScreenShareVM;
    }

    private String getVid() {
        // Returns an empty string when no player info is available.
        return getPlayerInfo() != null ? getPlayerInfo().getVid() : "";
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTScreenShareReceiver.class;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    public void onBackClick(View view) {
        dismiss();
    }

    protected void clearScreenShot() {
        // Called when a new capture starts, which makes isPluginActive false until the next shot
        // is stored.
        this.mQMTScreenShotInfo = null;
    }

    protected void dismiss() {
        // Unlocking rotation and resuming playback undo what showPanel did.
        getVM().setVisibility(View.GONE);
        postEvent(new RequestLockAutoRotationEvent(false));
        postEvent(new RequestPlayEvent("QMTScreenSharePlugin"));
    }

    public boolean isPluginActive() {
        // Active only while a shot is held and the panel is visible. Back presses, mode changes
        // and save requests all check this.
        return this.mQMTScreenShotInfo != null && getVM().getVisibility() == View.VISIBLE;
    }

    protected void onScreenShotFinish(QMTScreenShotInfo screenShotInfo) {
        // The shot is always stored, but the panel is refreshed only if it is already visible.
        this.mQMTScreenShotInfo = screenShotInfo;
        if (getVM().getVisibility() == View.VISIBLE) {
            updateSharePanel();
        }
    }

    public void saveToAlbum() {
        QMTScreenShotInfo screenShotInfo = this.mQMTScreenShotInfo;
        if (screenShotInfo != null) {
            // Nothing is posted while no shot is held.
            postEvent(new RequestSaveFileToAlbumEvent(screenShotInfo.getPath()));
        }
    }

    protected void showPanel() {
        getVM().setVisibility(View.VISIBLE);
        updateSharePanel();
        postEvent(new RequestPauseEvent("QMTScreenSharePlugin", false));
        postEvent(new RequestLockAutoRotationEvent(true));
    }

    void updateSharePanel() {
        // Always passes true as discussType, so the view model also sets the blur path. The menu
        // show request is posted even when no shot path is held.
        if (this.mQMTScreenShotInfo != null && this.mQMTScreenShotInfo.getPath() != null) {
            getVM().updateScreenShot(this.mQMTScreenShotInfo.getPath(), true);
        }
        postEvent(new RequestDokiMenuShowEvent(true));
    }
}
