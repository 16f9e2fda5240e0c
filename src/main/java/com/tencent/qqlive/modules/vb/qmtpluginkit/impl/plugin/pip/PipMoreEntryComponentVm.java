package com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.pip;

import android.view.View;

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;

/**
 * The same picture-in-picture entry, installed in the more panel instead of the centre container.
 */
public class PipMoreEntryComponentVm extends PipEntryComponentViewModel {

    public PipMoreEntryComponentVm(VMTBasePlugin<?, ?, ?> plugin, View.OnClickListener onClickListener) {
        super(plugin, onClickListener);
    }
}
