/*
 * Has no payload: sending the event is the whole request, and getReceiver routes it to the audio
 * panel plugin.
 */
package com.tencent.qqlive.qmtplayer.plugin.audio.event;

import com.tencent.qqlive.modules.vb.vmtplayer.export.event.IVMTIntentEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.qmtplayer.plugin.audio.QMTAudioPanelPlugin;

/**
 * Hides the audio panel.
 */
public class HideAudioPanelEvent implements IVMTIntentEvent {
    @Override
    public Class<? extends VMTBasePlugin> getReceiver() {
        return QMTAudioPanelPlugin.class;
    }
}
