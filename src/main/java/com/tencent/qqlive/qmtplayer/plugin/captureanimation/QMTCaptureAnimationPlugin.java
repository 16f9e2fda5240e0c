/*
 * Plays a short fade on the player each time a capture is triggered. doCaptureAnimation creates
 * the view model on first use and reuses it afterwards. It makes the view model visible and raises
 * its animate flag, which the view observes in order to start its fade. The plugin names
 * QMTCaptureAnimationReceiver as its receiver type and shares no info.
 */
package com.tencent.qqlive.qmtplayer.plugin.captureanimation;

import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class QMTCaptureAnimationPlugin extends VMTBasePlugin<IQMTCaptureAnimationDataSource,VMTBasePluginInfo, VMTBasePluginViewConfig> {
    /**
     * Null until the first doCaptureAnimation call, then kept for all later captures.
     */
    private QMTCaptureAnimationVM mQMTCaptureAnimationVM;

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTCaptureAnimationReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Nullable
    @Override
    public VMTBasePluginInfo getSharedInfo() {
        // Nothing is shared with other plugins, so this is always null.
        return null;
    }

    /**
     * Visibility is set first, then the flag is raised, and the view's observer reacts to that
     * flag by starting the fade.
     */
    protected void doCaptureAnimation() {
        if (mQMTCaptureAnimationVM == null) {
            mQMTCaptureAnimationVM = new QMTCaptureAnimationVM(this);
        }
        mQMTCaptureAnimationVM.setVisibility(View.VISIBLE);
        mQMTCaptureAnimationVM.animateField.set(true);
    }
}
