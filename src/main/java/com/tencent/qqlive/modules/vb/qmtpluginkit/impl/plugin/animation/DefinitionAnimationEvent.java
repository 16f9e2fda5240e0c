package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.animation;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * Asks DefinitionSwitchAnimationPlugin to animate a switch to the definition the video info now
 * carries. The plugin's receiver handles it in an interceptor.
 */
public class DefinitionAnimationEvent implements IVMTIntentEvent {
    private final VMTVideoInfo mVideoInfo;

    public DefinitionAnimationEvent(VMTVideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public VMTVideoInfo getVideoInfo() {
        return mVideoInfo;
    }

    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return DefinitionSwitchAnimationPlugin.class;
    }
}
