/*
 * Player plugin for the center control container. It lazily creates one QMTCenterContainerPluginVM
 * and exposes mPluginInfo as its shared info. QMTCenterLargeReceiver calls updateVisibility and
 * supportNotchDisplay, and the player-state observer added in didAttachToPlayer shows or hides
 * only the right slide area. That area is shown only when isEnableShowRightSlide() holds, and it
 * is reset to GONE whenever a non-null data source arrives. Every path into the view model
 * tolerates mCenterLargePluginVM being null before willAttachToPlayer has run.
 */
package com.tencent.qqlive.plugin.centerlarge;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTVideoInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.common.FullScreenControllerWidthUtils;
import com.tencent.qqlive.plugin.common.IQMTCenterContainerPluginInfo;

public class QMTCenterContainerPlugin extends VMTBasePlugin<IVMTPluginDataSource, IQMTCenterContainerPluginInfo, VMTBasePluginViewConfig> {
    /**
     * The same instance is handed to the view model, so the view-showing flag it writes is what
     * getSharedInfo() returns to other plugins.
     */
    private QMTCenterContainerPluginInfoImpl mPluginInfo = new QMTCenterContainerPluginInfoImpl();
    private QMTCenterContainerPluginVM mCenterLargePluginVM;

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected void onDataSourceChanged(IVMTPluginDataSource dataSource) {
        super.onDataSourceChanged(dataSource);
        // After the base class handles the change, a null data source skips both the padding
        // refresh and the reset of the right area.
        if (mDataSource == null) {
            return;
        }
        supportNotchDisplay();
        //数据源切换的时候，右侧滑动控制区域默认隐藏
        setRightVisible(View.GONE);
    }

    /**
     * Queries the notch height from the activity on each call, rather than caching it, and passes
     * it to the view model as left and right padding; this does nothing until the view model
     * exists.
     */
    protected void supportNotchDisplay() {
        if (mCenterLargePluginVM == null) {
            return;
        }
        // 设置刘海屏偏移量(动态计算)
        int notchDisplayHeight = FullScreenControllerWidthUtils.getNotchDisplayHeight(this.getContext().getActivityContext());
        mCenterLargePluginVM.supportNotchDisplay(notchDisplayHeight);
    }

    /**
     * Passing false sets both the container and the right area to GONE. Passing true shows the
     * container and shows the right area only if isEnableShowRightSlide() is true.
     */
    protected void updateVisibility(boolean visibility) {
        if (mCenterLargePluginVM != null) {
            mCenterLargePluginVM.setVisibility(visibility ? View.VISIBLE : View.GONE);
            mCenterLargePluginVM.setRightVisible(!visibility || !isEnableShowRightSlide() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        observePlayerInfoData(VMTPlayerInfo::getObservableState, (oldValue, changedValue) -> {
            // Only COMPLETION and VIDEO_PREPARED are acted on; any other state leaves the right
            // area as it was.
            if (changedValue.getValue() == VMTPlayerState.COMPLETION) {
                setRightVisible(View.GONE);
            } else if (changedValue.getValue() == VMTPlayerState.VIDEO_PREPARED) {
                setRightVisible(isEnableShowRightSlide() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void willAttachToPlayer() {
        super.willAttachToPlayer();
        if (mCenterLargePluginVM == null) {
            // Created once and kept across later attaches, so the same view model and plugin info
            // are reused.
            mCenterLargePluginVM = new QMTCenterContainerPluginVM(this, mPluginInfo);
        }
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        // Names the receiver class that listens for panel and audio events on behalf of this
        // plugin.
        return QMTCenterLargeReceiver.class;
    }

    @Override
    public IQMTCenterContainerPluginInfo getSharedInfo() {
        return mPluginInfo;
    }

    /**
     * 是否支持展示右侧滑动区域
     */
    private boolean isEnableShowRightSlide() {
        // Every condition must be false for the right slide area to be shown; a single true blocks
        // it.
        return !inMobileConfirmState() && !isVrMode() && !isAudioPlaying() && !isCompletion() && !isADing() && !isLive();
    }

    /**
     * 是否处于流量确认区域
     */
    private boolean inMobileConfirmState() {
        return false;
    }

    /**
     * 是否处于VR模式
     */
    private boolean isVrMode() {
        // If no player info is available, this returns false and so does not block the right area.
        return getVmtPlayerInfo() != null && getVmtPlayerInfo().isVRMode().get();
    }

    /**
     * 是否处于音频播放状态
     */
    private boolean isAudioPlaying() {
        return false;
    }

    /**
     * 是否处于播放完成状态
     */
    private boolean isCompletion() {
        return getVmtPlayerInfo() != null && getVmtPlayerInfo().getState() == VMTPlayerState.COMPLETION;
    }

    /**
     * 是否正在广告播放
     */
    private boolean isADing() {
        return getVmtPlayerInfo() != null && getVmtPlayerInfo().isADPlaying();
    }

    /**
     * 是否处于直播模式
     */
    private boolean isLive() {
        return getVmtPlayerInfo() != null && VMTVideoInfoUtils.isLive(getVmtPlayerInfo().getCurrentVideoInfo());
    }

    private VMTPlayerInfo getVmtPlayerInfo() {
        // Returns null when there is no player context, which each state check above treats as
        // false.
        return mPlayerContext == null ? null : mPlayerContext.getPlayerInfo();
    }

    private void setRightVisible(int visibility) {
        if (mCenterLargePluginVM == null) {
            return;
        }
        mCenterLargePluginVM.setRightVisible(visibility);
    }
}
