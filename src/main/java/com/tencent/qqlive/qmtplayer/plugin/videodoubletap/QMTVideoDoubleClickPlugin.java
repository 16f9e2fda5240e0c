/*
 * Toggles playback on a double tap. When the player is playing, it posts a pause request and asks
 * the tips manager to show a "paused" toast. Otherwise it posts a play request and asks for that
 * toast to be hidden. The toast is created on the first pause and the same instance is reused, so
 * hiding targets the toast that was shown. The plugin declares QMTVideoDoubleClickReceiver as its
 * receiver type, MIDDLE reuse, and no shared info.
 */
package com.tencent.qqlive.qmtplayer.plugin.videodoubletap;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTHideToastsEvent;
import com.tencent.qqlive.plugin.tipsmanager.event.RequestQMTShowToastEvent;
import com.tencent.qqlive.plugin.tipsmanager.toasttip.IQMTToastTip;

/**
 * 双击播放相关逻辑
 */
public class QMTVideoDoubleClickPlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {
    private static final String TAG = "QMTVideoDoubleClickPlugin";

    private IQMTToastTip mDoubleClickToastTip;

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTVideoDoubleClickReceiver.class;
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.MIDDLE;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    public void dealDoubleClick() {
        VMTPlayerInfo playerInfo = mPlayerContext.getPlayerInfo();
        // Without player info, the play state is unknown, so nothing is posted.
        if (playerInfo == null) {
            return;
        }
        if (playerInfo.isPlaying()) {
            // Built once, on the first pause, with the application context, then reused for every
            // later show and hide.
            if (mDoubleClickToastTip == null) {
                mDoubleClickToastTip = new QMTVideoDoubleClickToastTip(mPlayerContext.getAppContext());
            }
            // Pause is requested before the toast is shown, so the message follows the request.
            postEvent(new RequestPauseEvent(TAG));
            postEvent(new RequestQMTShowToastEvent(mDoubleClickToastTip));
        } else {
            postEvent(new RequestPlayEvent(true));
            // Passes the same tip instance that was shown, so only that toast is hidden.
            postEvent(new RequestQMTHideToastsEvent(mDoubleClickToastTip));
        }
    }
}
