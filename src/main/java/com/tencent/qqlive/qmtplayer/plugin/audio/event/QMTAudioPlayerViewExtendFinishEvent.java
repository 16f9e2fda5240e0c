package com.tencent.qqlive.qmtplayer.plugin.audio.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.audio.QMTAudioPanelPlugin;

/**
 * The player view has grown to its audio layout; the audio panel shows.
 */
public class QMTAudioPlayerViewExtendFinishEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTAudioPanelPlugin.class;
    }
}
