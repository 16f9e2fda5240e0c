/*
 * Player plugin that drives definition-switch animations through up to three view models, which
 * all share one QMTDefinitionAnimationInfo made on first use. Its receiver calls
 * onDefinitionChange when a definition-change event is intercepted, onVideoPrepare when the player
 * reaches the prepared state, and onDefinitionSwitchAnimationEvent for explicit animation
 * requests. Each view model is created the first time a call needs it, so none exists before that
 * call.
 */
package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.event.QMTDefinitionSwitchAnimationEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.hdr.HDRSwitchAnimationVM;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus.HDRPlusAnimationVM;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation.plus.HDRPlusAudioAnimationVM;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class DefinitionSwitchAnimationPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {
    private HDRSwitchAnimationVM mHDRSwitchAnimationVM;

    private HDRPlusAudioAnimationVM mHDRPlusAudioAnimationVM; // 切换动画
    private HDRPlusAnimationVM mHDRPlusSwitchAnimationVM;


    private QMTDefinitionAnimationInfo mQMTDefinitionAnimationInfo; // 各动画共用的数据
    private static final String TAG = "DefinitionSwitchAnimationPlugin";

    /**
     * 数据状态
     */
    @Override
    @SuppressWarnings("unchecked")
    public VMTBasePluginInfo getSharedInfo() {
        // Returns the lazily created animation info, so the shared info and the view models' info
        // are the same object.
        return getAnimationShareInfo();
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return DefinitionSwitchAnimationReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.LOW;
    }

    public void onDefinitionChange(VMTVideoInfo videoInfo) {
        // With no definition there is nothing to animate, and returning here also keeps the view
        // models from being created.
        if (videoInfo == null || videoInfo.definition == null) {
            return;
        }

        // The same definition goes to both HDR view models.
        lazyInitHDRVM();
        mHDRSwitchAnimationVM.onDefinitionChange(videoInfo.definition);

        lazyInitHDRPlusVM();
        mHDRPlusSwitchAnimationVM.onDefinitionChange(videoInfo.definition);
    }

    public void onDefinitionSwitchAnimationEvent(final QMTDefinitionSwitchAnimationEvent event) {
        // Created here on first use, with the same shared info as the other two view models.
        if (mHDRPlusAudioAnimationVM == null) {
            mHDRPlusAudioAnimationVM = new HDRPlusAudioAnimationVM(this, getAnimationShareInfo());
        }

        // The view is made visible before the request is passed on with the event's target
        // definition, start-animation flag and success flag.
        mHDRPlusAudioAnimationVM.setVisibility(View.VISIBLE);
        mHDRPlusAudioAnimationVM.onRequestDefinitionAnimation(event.targetDefinition, event.showStartAnimation, event.switchSuccess);
    }

    public void onVideoPrepare() {
        lazyInitHDRVM();
        // Reads the player's current definition at prepare time and passes it to both HDR view
        // models.
        mHDRSwitchAnimationVM.onVideoPrepare(getContext().getPlayerInfo().getDefinition().get());
        lazyInitHDRPlusVM();
        mHDRPlusSwitchAnimationVM.onVideoPrepare(getContext().getPlayerInfo().getDefinition().get());
    }

    private QMTDefinitionAnimationInfo getAnimationShareInfo() {
        // Created once and reused, so every view model built later gets this same instance.
        if (mQMTDefinitionAnimationInfo == null) {
            mQMTDefinitionAnimationInfo = new QMTDefinitionAnimationInfo();
        }
        return mQMTDefinitionAnimationInfo;
    }

    private void lazyInitHDRPlusVM() {
        if (mHDRPlusSwitchAnimationVM == null) {
            mHDRPlusSwitchAnimationVM = new HDRPlusAnimationVM(this, getAnimationShareInfo());
        }
    }

    private void lazyInitHDRVM() {
        if (mHDRSwitchAnimationVM == null) {
            mHDRSwitchAnimationVM = new HDRSwitchAnimationVM(this, getAnimationShareInfo());
        }
    }



}
