/*
 * Tracks whether the player is in small or full screen, and which full-screen variant, and
 * publishes this through a shared info object. The receiver forwards requests here. Full-screen
 * requests either change the state directly (vertical stream, landscape with pad logic,
 * multi-window) or post a rotation to landscape. Small-screen requests either change it directly
 * under pad logic or post a rotation to portrait. After a rotation, the orientation change returns
 * through resetScreenModeWhenOrientationChange, which maps it onto the state. setScreenModeState
 * writes the state, derives the screen mode through the bridge and posts
 * OnQMTScreenModeChangedEvent, so the bridge must be set before any state change.
 */
package com.tencent.qqlive.plugin.screenmanager;

import android.content.pm.ActivityInfo;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo;
import com.tencent.qqlive.plugin.common.QMTUtils;
import com.tencent.qqlive.plugin.screenmanager.datesource.IQMTScreenModePluginDataSource;
import com.tencent.qqlive.plugin.screenmanager.event.OnQMTScreenModeChangedEvent;
import com.tencent.qqlive.plugin.screenrotate.OrientationUtils;
import com.tencent.qqlive.plugin.screenrotate.event.RequestRotateScreenOrientationEvent;

import capability.MultiWindowUtils;

/**
 * 屏幕模式插件
 * 检查当前播放源，如果是竖屏流，则切换全屏时不旋转屏幕方向；若是横屏流，则旋转横屏至全屏
 */
@SuppressWarnings("PMD.CommentRequired")
public class QMTScreenModePlugin extends VMTBasePlugin<IQMTScreenModePluginDataSource, IQMTScreenModePluginInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "QMTScreenModePlugin";

    /**
     * One instance for the plugin's lifetime, returned by getSharedInfo; on detach it is reset
     * rather than replaced.
     */
    private final QMTScreenModePluginInfoImpl mScreenModePluginInfo = new QMTScreenModePluginInfoImpl();
    /**
     * Set by the receiver on attach and cleared to null on detach; setScreenMode calls it without
     * a null check.
     */
    private IScreenModeBridge mScreenModeBridge;

    /**
     * Without a player context this reports false, so the full-screen request falls through to the
     * rotation path.
     */
    private boolean isInMultiWindowMode() {
        if (mPlayerContext == null) {
            return false;
        }
        return MultiWindowUtils.isInMultiWindowMode(mPlayerContext.getActivityContext());
    }

    private boolean isPadScreenLogic() {
        // Read once into a local so the null check and the call use the same reference; a missing
        // data source means no pad logic.
        IQMTScreenModePluginDataSource dataSource = mDataSource;
        return dataSource != null && dataSource.isPadScreenLogic();
    }

    /**
     * Portrait always means small screen, and non-pad landscape always means full screen; only pad
     * landscape depends on the current state.
     */
    private void resetScreenModeState(final int rotatePluginOrientation, boolean isFromSensor, boolean forceSet) {
        boolean isOrientationLandscape = OrientationUtils.isOrientationLandScape(rotatePluginOrientation);
        if (!isOrientationLandscape) {
            setScreenModeState(true, forceSet);
        } else if (isPadScreenLogic()) {
            //逻辑大屏设备使用gsensor判断成小屏
            boolean isSmallScreen = isFromSensor == mScreenModePluginInfo.isSmallScreen();
            setScreenModeState(isSmallScreen, forceSet);
        } else {
            setScreenModeState(false, forceSet);
        }
    }

    /**
     * Example: full screen with REVERSE_LANDSCAPE gives 2 and with PORTRAIT gives 1, while small
     * screen gives 0 whatever the orientation.
     */
    private void setScreenMode(boolean isScreenModeSmall) {
        int curOrientation = mScreenModeBridge.getCurOrientation();
        // Stays 0 for small screen and for any orientation not listed, including the -3 the
        // receiver returns without rotate info.
        int screenMode = 0;
        if (!isScreenModeSmall) {
            if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || curOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                screenMode = 2; //横向全屏
            } else if (curOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || curOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                screenMode = 1; //竖向全屏
            }
        }
        mScreenModePluginInfo.setScreenMode(screenMode);
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        IQMTScreenModePluginDataSource dataSource = mDataSource;
        if (dataSource != null) {
            // Only the ratio is copied here; the vertical flag is derived in onDataSourceChanged
            // or set by the receiver.
            mScreenModePluginInfo.setStreamRatio(dataSource.getVideoStreamRatio());
        }
    }

    @Override
    protected void didDetachFromPlayer() {
        super.didDetachFromPlayer();
        // Restores small screen, no force, mode 0 and a non-vertical stream; the stream ratio is
        // kept.
        mScreenModePluginInfo.reset();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTScreenModePluginReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    /**
     * 强制开启与关闭全屏
     * 此接口下使用 sensor 屏幕方向进行全屏<br>
     * 在 unForce 的时候，不会触发切换屏幕方向，只清除强制全屏标记
     *
     * @param force                  打开/关闭
     * @param rotatePluginOrientation 当前的屏幕方向
     * @param sensorOrientation sensor 旋转方向 {@link ActivityInfo#SCREEN_ORIENTATION_LANDSCAPE} or {@link
     *                        ActivityInfo#SCREEN_ORIENTATION_REVERSE_LANDSCAPE}
     */
    public void requestForceFullScreen(boolean force, int rotatePluginOrientation, int sensorOrientation) {
        // Repeating the current value does nothing, so forcing twice doesn't re-request full
        // screen.
        if (force == mScreenModePluginInfo.isForceFullScreen()) {
            return;
        }

        // Turning force off only clears the flag and leaves the player in full screen.
        if (force) {
            requestPlayerFullScreen(rotatePluginOrientation, sensorOrientation);
        }
        mScreenModePluginInfo.setIsForceFullScreen(force);
    }

    /**
     * 请求播放器全屏
     * 1.竖屏流、横屏下的逻辑大屏或多窗口模式，不切换屏幕方向，直接设置为全屏
     * 2.其他情况，按 sensor 方向旋转到横屏全屏
     *
     * @param rotatePluginOrientation 当前的屏幕方向，详情见 {@link #requestForceFullScreen(boolean, int, int)}
     * @return 当前已是全屏时返回 false
     */
    public boolean requestPlayerFullScreen(final int rotatePluginOrientation, int sensorOrientation) {
        IQMTScreenModePluginInfo shareInfo = mScreenModePluginInfo;
        // Already full screen: returns false and posts nothing.
        if (!shareInfo.isSmallScreen()) {
            return false;
        }
        //如果是竖屏流、横屏下的逻辑大屏或多窗口模式，在切换全屏时，不切换屏幕方向，只修改为全屏
        if (shareInfo.isVerticalStream() || OrientationUtils.isOrientationLandScape(rotatePluginOrientation)
                && isPadScreenLogic() || isInMultiWindowMode()) {
            setScreenModeState(false, false);
            return true;
        }
        // Any other sensor value, including -3, rotates to normal landscape; the state itself is
        // updated later, when the orientation change comes back.
        if (sensorOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            postEvent(new RequestRotateScreenOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE));
        } else {
            postEvent(new RequestRotateScreenOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        }
        return true;
    }


    //请求播放器切换回小屏
    // return 是否处理了切换小屏的请求
    public boolean requestPlayerSmallScreen() {
        // In picture-in-picture mode the request proceeds even when the state already says small
        // screen.
        boolean bPIP = QMTUtils.isPIP(getContext().getActivityContext());
        if (mScreenModePluginInfo.isSmallScreen() && !bPIP) {
            return false;
        }
        // Forced full screen refuses to leave, so the back key is passed on instead of handled.
        if (mScreenModePluginInfo.isForceFullScreen()) {
            return false;
        }
        // Pad logic changes state without rotating; otherwise the state follows once the portrait
        // rotation is reported.
        if (isPadScreenLogic()) {
            setScreenModeState(true, false);
        } else {
            postEvent(new RequestRotateScreenOrientationEvent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        }
        return true;
    }

    public void resetScreenModeWhenOrientationChange(int rotatePluginOrientation, boolean isFromSensor) {
        // While forced, every orientation change keeps full screen.
        if (mScreenModePluginInfo.isForceFullScreen()) {
            setScreenModeState(false, false);
        } else {
            resetScreenModeState(rotatePluginOrientation, isFromSensor, false);
        }
    }

    /**
     * 强制设置当前视频源是不是逻辑竖屏流。
     */
    public void setIsVerticalStream(boolean isVerticalStream) {
        // Overwrites the ratio-based value from onDataSourceChanged; whichever call comes last
        // wins.
        mScreenModePluginInfo.setIsVerticalStream(isVerticalStream);
    }

    /**
     * Package-private: the receiver passes itself on attach and null on detach.
     */
    void setScreenModeBridge(IScreenModeBridge screenModeBridge) {
        this.mScreenModeBridge = screenModeBridge;
    }

    // 设置播放器当前的横竖屏状态设置到 share 中。同时根据实际需要通知 UI 刷新屏幕状态
    // forceSet: true 强制设置到 share 中
    //  - 在不确定当前是什么屏幕的时候，应该根据当前需要的状态强制设置一个，避免原本就是当前的状态的逻辑
    //    在接收到响应的变更事件，此接口被 return 掉，导致 UI 没有真正完成状态刷新
    public void setScreenModeState(boolean isSmallScreen, boolean forceSet) {
        // Compared before writing so the event can tell real transitions from forced re-posts.
        boolean isScreenStateChanged = isSmallScreen != mScreenModePluginInfo.isSmallScreen();
        VMTPlayerLogger.i(TAG, "setScreenModeState, isSmallScreen:" + isSmallScreen + ", hasChanged:" + isScreenStateChanged + ", forceSet:" + forceSet);
        // An unchanged state posts nothing unless forced; a forced call posts with hasChanged
        // false, so the receiver does not request play for it.
        if (!forceSet && !isScreenStateChanged) {
            return;
        }
        // The flag and mode are written before the event so listeners read the new state.
        mScreenModePluginInfo.setIsSmallScreen(isSmallScreen);
        setScreenMode(isSmallScreen);

        QMTScreenModePlugin.this.postEvent(new OnQMTScreenModeChangedEvent(isSmallScreen, isScreenStateChanged));
    }

    @Override
    public IQMTScreenModePluginInfo getSharedInfo() {
        return mScreenModePluginInfo;
    }

    @Override
    protected void onDataSourceChanged(IQMTScreenModePluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);

        // A null data source keeps the previous vertical flag and ratio.
        if (dataSource == null) {
            return;
        }

        float streamRatio = dataSource.getVideoStreamRatio();
        // A ratio of 0 counts as unknown, not vertical; for example 0.5625 is vertical, while 1.0
        // and 1.78 are not.
        boolean isVerticalStream = streamRatio != 0 && streamRatio < 1;
        mScreenModePluginInfo.setIsVerticalStream(isVerticalStream);
        mScreenModePluginInfo.setStreamRatio(streamRatio);
    }
}
