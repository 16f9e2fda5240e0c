/*
 * Takes stretch gesture events from the event bus and passes them to the attached plugin, together
 * with whether the player is on a small screen, which counts as false when that plugin info is
 * missing.
 */
package com.tencent.qqlive.plugin.stretch

import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver
import com.tencent.qqlive.plugin.common.IQMTScreenModePluginInfo
import org.greenrobot.eventbus.Subscribe

class QMTStretchPluginReceiver: VMTBasePluginReceiver<QMTStretchPlugin>() {

    @Subscribe
    fun onRequestStretchPlayerEvent(event: RequestStretchPlayerEvent){
        //如果是小屏拉伸，自动转成全屏
        val isSmallScreen = mPlayerContext?.getPluginInfo(IQMTScreenModePluginInfo::class.java)?.isSmallScreen ?: false
        mAttachedPlugin.doScaleGestureStretch(event.isScale, event.view, isSmallScreen);
    }

}
