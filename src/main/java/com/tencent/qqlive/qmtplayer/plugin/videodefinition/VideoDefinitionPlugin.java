/*
 * Drives a top definition button and definition switching on top of a base definition plugin. The
 * button's view model is created on the first showTopDefinitionButtonView call that finds player
 * info; after that it is reused and made visible. Switch targets are resolved by searching the
 * current video's definition list for an equal instance. HDR_PLUS clicks rewrite the current video
 * info and then post an animation event followed by a panel-hide event.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodefinition;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.DefinitionAnimationEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.visibility.event.RequestSetPanelVisibilityEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.view.VMTBaseUIComponentViewModel;
import com.tencent.qqlive.plugin.definition.QMTDefinitionPlugin;
import com.tencent.qqlive.qmtplayer.plugin.videodefinition.topbutton.VideoDefinitionTopButtonComponentViewModel;
import com.tencent.qqlive.utils.AndroidUtils;

import java.util.List;

public class VideoDefinitionPlugin extends QMTDefinitionPlugin {

    private boolean mNoNetwork;
    public static final int EVENT_FROM_LOGO = 2;

    /**
     * 当前按优先级，顶部画质按钮需要显示的样式
     */
    int mCurTopNeedShowDefinition;
    /**
     * This stays null until showTopDefinitionButtonView runs with player info present; before
     * then, setTopBtnVisible does nothing.
     */
    private VideoDefinitionTopButtonComponentViewModel mVideoDefinitionTopButtonComponentViewModel;

    public void setNoNetwork(boolean mNoNetwork) {
        this.mNoNetwork = mNoNetwork;
    }

    public void showTopDefinitionButtonView() {
        if (getPlayerInfo() == null) {
            return;
        }

        // The view model is created lazily and only once, so later calls reuse the same instance.
        if (mVideoDefinitionTopButtonComponentViewModel == null) {
            mVideoDefinitionTopButtonComponentViewModel = new VideoDefinitionTopButtonComponentViewModel(this);
        }
        mVideoDefinitionTopButtonComponentViewModel.needShowIcon.set(1000);
        setTopBtnVisible();
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();

    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return VideoDefinitionReceiver.class;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
    }

    private void setMaxPriorityDefinition(int definition) {
        // The strict comparison keeps the highest value seen. Since the field starts at 0, zero
        // and negative values are never stored.
        if (definition > mCurTopNeedShowDefinition) {
            mCurTopNeedShowDefinition = definition;
        }
    }

    private boolean checkLastDefinition(boolean isAdaptiveDefinition, VMTDefinition targetDefinition,
                                        VMTDefinition lastSelectedDefinition) {
        // Example: a non-adaptive switch to HD when HD was last selected gives true, and so does a
        // null target. Any adaptive switch gives false.
        return !isAdaptiveDefinition
                && (targetDefinition == null || targetDefinition.equals(lastSelectedDefinition));
    }

    private void changeToTargetDefinition(
            VMTPlayerInfo playerInfo,
            VMTDefinition targetDefinition) {
        // The definition handed to onSelectedDefinition is the instance from the current video's
        // list, not the caller's object.
        VMTDefinition finalTargetDefinition = getTargetDefinition(
                playerInfo,
                targetDefinition);
        onSelectedDefinition(finalTargetDefinition);

    }

    /**
     * Returns null when there is no player info, no current video info, an empty list, or no equal
     * entry. targetDefinition is dereferenced once the list is non-empty, so it must not be null
     * in that case.
     */
    private VMTDefinition getTargetDefinition(VMTPlayerInfo playerInfo, VMTDefinition targetDefinition) {
        if (playerInfo == null || playerInfo.getCurrentVideoInfo() == null) {
            return null;
        }

        VMTDefinition ret = null;

        List<VMTDefinition> definitions = playerInfo.getCurrentVideoInfo().definitions;
        if (!AndroidUtils.isEmpty(definitions)) {
            for (VMTDefinition definition : definitions) {
                if (targetDefinition.equals(definition)) {
                    ret = definition;
                    break;
                }
            }
        }
        return ret;
    }

    public void onHdrPlusClick() {
        VMTVideoInfo videoInfo = getVideoInfo();
        // The shared video info is changed before posting, so the animation event carries
        // HDR_PLUS. The panel is hidden only after the animation event has been posted.
        videoInfo.definition = VMTDefinition.HDR_PLUS;
        postEvent(new DefinitionAnimationEvent(videoInfo));
        // 请求隐藏面板区域
        postEvent(new RequestSetPanelVisibilityEvent(false));
    }

    /**
     * 响应切换画质请求
     */
    @Override
    public void onRequestSwitchDefinition(VMTDefinition targetDefinition) {
        // Switching is handled by the superclass.
        super.onRequestSwitchDefinition(targetDefinition);

        getPlayerInfo();
    }

    /**
     * Returns true only when the player's current definition equals the argument. Missing player
     * info or a null current definition gives false.
     */
    private boolean getIsOpen(VMTDefinition definition) {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return false;
        }
        VMTDefinition vmtDefinition = playerInfo.getDefinition().get();
        if (vmtDefinition == null) {
            return false;
        }
        return vmtDefinition.equals(definition);
    }

    /**
     * This has no effect until the view model exists.
     */
    private void setTopBtnVisible() {
        if (mVideoDefinitionTopButtonComponentViewModel != null) {
            mVideoDefinitionTopButtonComponentViewModel.setVisibility(View.VISIBLE);
        }
    }
}
