/*
 * View model for the stretch toggle icon: it supplies the normal and selected look, flips the
 * selected state on click and then calls the listener given by its owner. The owning plugin also
 * calls updateStretchUi directly so the icon matches the player's stretch state, with selected
 * meaning not at original scale.
 */
package com.tencent.qqlive.plugin.stretch

import android.view.View
import app.capability.StringUtils
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin
import com.tencent.qqlive.plugin.common.QMTShareConstant
import com.tencent.qqlive.plugin.common.component.databinding.IconStatus
import com.tencent.qqlive.plugin.common.component.operateicon.OperateIconViewModel

class QMTStretchComponentVM(
    plugin: VMTBasePlugin<*, *, *>,
    private val stretchListener: () -> Unit,
) : OperateIconViewModel(plugin) {

    protected override fun buildIconStatus(): IconStatus {
        return IconStatus.Builder()
                .setNormalRes(
                        IconStatus.StatusResource(
                                QMTShareConstant.TEXT_COLOR_WHITE,
                                R.drawable.player_plug_in_fullscreenlr_new,
                                NORMAL_TITLE
                        )
                )
                .setSelectedRes(
                        IconStatus.StatusResource(
                                QMTShareConstant.TEXT_COLOR_SELECTED,
                                R.drawable.player_plug_in_fullscreenlr_act_new,
                                SELECTED_TITLE
                        )
                )
                .build()
    }

    override fun onClick(view: View?) {
        // With no iconStatus the click does nothing, and the listener is not called either.
        iconStatus?.let {
            // The icon flips before the listener toggles the player's mode; both toggle, so they
            // stay matched only if they started matched.
            updateStretchUi(!it.isSelected)
            stretchListener()
        }
    }

    fun updateStretchUi(select:Boolean){
        iconStatus?.let {
            it.isSelected = select
        }
        // Called even when iconStatus is null, passing null through.
        updateIconStatus(iconStatus)
    }

    override fun getDefaultViewIdentify(): String {
        return TAG
    }

    companion object{
        @JvmStatic
        val TAG = "QMTStretchComponentVM"
        /**
         * Both titles are resolved once, when the companion is first loaded.
         */
        val NORMAL_TITLE: String = StringUtils.getString4(R.string.more_paine_stretch_default)
        val SELECTED_TITLE: String = StringUtils.getString4(R.string.more_paine_stretch_selected)
    }
}
