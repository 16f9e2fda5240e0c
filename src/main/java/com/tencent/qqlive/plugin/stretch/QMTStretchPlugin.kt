/*
 * Player plugin that switches between original-scale and stretched display, from the stretch icon
 * and from scale gestures forwarded by its receiver. isScaleOriginal tracks the player's stretch
 * mode: it is read from the player info on attach, then set locally each time the plugin posts a
 * RequestStretchModeEvent with mode 0 or 2. On attach the icon view model is created once and
 * shown in the state matching that flag. A scale-up gesture on a small screen requests full screen
 * instead of stretching.
 */
package com.tencent.qqlive.plugin.stretch

import android.view.View
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig
import com.tencent.qqlive.modules.vb.vmtplayer.impl.infocenter.AbsObservableData
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent
import com.tencent.qqlive.plugin.screenmanager.event.RequestSmallScreenEvent

open class QMTStretchPlugin: VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig>() {

    private var stretchComponentVM: QMTStretchComponentVM? = null
    /**
     * True when the plugin last read or requested stretch mode 0.
     */
    private var isScaleOriginal = false



    override fun getSharedInfo(): VMTBasePluginInfo? {
        return null
    }

    private fun doReduce() {
        isScaleOriginal = true
        // Mode 0 is the value isPlayerScaleOriginal treats as original scale.
        doStretchMode(0)
    }
    private fun doStretch() {
        isScaleOriginal = false
        doStretchMode(2)
    }

    private fun doStretchMode(stretchMode:Int) {
        postEvent(RequestStretchModeEvent(stretchMode))
    }


    private fun isPlayerScaleOriginal(): Boolean {
        val playerInfo: VMTPlayerInfo? = mPlayerContext?.playerInfo
        val stretchMode: AbsObservableData<Int>? = playerInfo?.stretchMode
        // A missing context, player info or stretch mode yields null, which is not 0, so the
        // player is then treated as stretched.
        return stretchMode?.get() == 0
    }

    private fun onStretchModeClick() {
        if (isScaleOriginal) {
            doStretch()
        } else {
            doReduce()
        }
    }

    private fun showStretchIcon() {
        stretchComponentVM?.visibility = View.VISIBLE
        stretchComponentVM?.updateStretchUi(!isScaleOriginal)
    }

    override fun didAttachToPlayer() {
        super.didAttachToPlayer()
        // The view model is kept across attaches; only its visibility and selected state are
        // refreshed below.
        if(stretchComponentVM == null){
            stretchComponentVM = QMTStretchComponentVM(this) {
                onStretchModeClick()
            }
        }
        isScaleOriginal = isPlayerScaleOriginal()
        showStretchIcon()
    }

    fun doScaleGestureStretch(isScale: Boolean, view: View, isSmallScreen: Boolean) {
        // Scale-up on a small screen asks for full screen; scale-up at original scale stretches;
        // scale-down at original scale leaves full screen; scale-down while stretched returns to
        // original scale. Scale-up while already stretched on a large screen does nothing.
        if (isSmallScreen && isScale) {
            //enter full screen event
            //posts enter full screen event
            postEvent(RequestFullScreenEvent())
        } else if (isScale && isScaleOriginal) {
            doStretch()
            // Gestures do not pass through the icon's onClick, so the icon is synced here after
            // the flag changes.
            stretchComponentVM?.updateStretchUi(!isScaleOriginal)
        } else if (!isScale && isScaleOriginal) {
            //return to standard screen
            //posts return to standard screen event
            postEvent(RequestSmallScreenEvent())
        } else if (!isScale && !isScaleOriginal) {
            // Returns to original scale, and the next line syncs the icon to match.
            doReduce()
            stretchComponentVM?.updateStretchUi(!isScaleOriginal)
        }
    }





    override fun getDefaultReceiverType(): Class<out VMTBasePluginReceiver<out VMTBasePlugin<*, *, *>>>? {
        return QMTStretchPluginReceiver::class.java
    }

    protected override fun getReuseLevel(): VMTPluginReuseLevel? {
        return VMTPluginReuseLevel.MIDDLE
    }


    companion object {
        @JvmStatic
        val TAG = "QMTStretchPlugin"
    }
}
