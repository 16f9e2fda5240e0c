/*
 * Shows and edits message-notification preferences: one master switch and three sub switches, each
 * with a label. onCreate wires the handlers, then collects the setting flow from SettingViewModel.
 * Each emission paints the screen through applySetting and then attaches the master listener.
 * Sub-switch taps send all four states through updateMsgSetting. Toggling the master forces the
 * three subs to match it. All flows run in lifecycleScope, and their errors are only printed.
 */
package com.ixnevex.usercenter.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.MsgSetting
import com.ixnevex.usercenter.vm.SettingViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.devkit.utils.StatusBarHelper

class MessageSettingActivity : BaseActivity() {
    /**
     * Resolved on first access, which is the loadMsgSetting call in onCreate, and scoped to this
     * activity.
     */
    private val mViewModel: SettingViewModel by lazy {  ViewModelProvider(this).get(
        SettingViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brtv_activity_message_setting)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.title_container))
        findViewById<ImageView>(R.id.image_back)
            .setOnClickListener { onBackPressed() }
        findViewById<Switch>(R.id.switch_hd).singleClick {
            updateMsgSetting()
        }
        findViewById<Switch>(R.id.switch_order).singleClick {
            updateMsgSetting()
        }
        findViewById<Switch>(R.id.switch_sys).singleClick {
            updateMsgSetting()
        }

        findViewById<TextView>(R.id.tv_title).text = "消息通知"

        // Every emission re-applies the setting and re-attaches the master listener.
        // setOnCheckedChangeListener replaces any earlier listener, so listeners do not pile up.
        mViewModel.loadMsgSetting()
            .onEach { msgSetting ->
                applySetting(msgSetting)
                // On the first emission no master listener exists yet, so the isChecked change
                // made in applySetting sends no update. On later emissions the listener from
                // before is still attached.
                setSwMsgListener()
            }
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)

    }

    // The master switch checks and enables or disables all sub switches at once
    private fun setSwMsgListener() {
        // This fires on programmatic isChecked changes as well as on user taps.
        findViewById<Switch>(R.id.switch_msg).setOnCheckedChangeListener { buttonView, isChecked ->

            arrayOf(
                findViewById<Switch>(R.id.switch_hd),
                findViewById<Switch>(R.id.switch_order),
                findViewById<Switch>(R.id.switch_sys),
            ).forEach {
                it.isEnabled = isChecked
                it.isChecked = isChecked
            }

            arrayOf(
                findViewById<TextView>(R.id.tv_hd),
                findViewById<TextView>(R.id.tv_order),
                findViewById<TextView>(R.id.tv_sys),
            ).forEach {
                if (isChecked) {
                    it.setTextColor(Color.WHITE)
                } else {
                    it.setTextColor(Color.parseColor("#565A62"))
                }
            }

            // All four flags carry the same value, so any earlier per-category choices are
            // overwritten. For example, turning the master off sends (false, false, false, false).
            mViewModel.updateMsgSetting(isChecked, isChecked, isChecked, isChecked)
                .catch { it.printStackTrace() }
                .launchIn(lifecycleScope)
        }
    }

    private fun applySetting(setting: MsgSetting?) {
        // A null setting, or any msg value other than 1, counts as off.
        val msg = setting?.msg == 1
        findViewById<Switch>(R.id.switch_msg).isChecked = msg
        // While the master is off, the sub switches are shown unchecked and disabled whatever
        // their stored flags say.
        if (!msg) {

            arrayOf(
                findViewById<Switch>(R.id.switch_hd),
                findViewById<Switch>(R.id.switch_order),
                findViewById<Switch>(R.id.switch_sys),
            ).forEach {
                it.isChecked = false
                it.isEnabled = false
            }

            arrayOf(
                findViewById<TextView>(R.id.tv_hd),
                findViewById<TextView>(R.id.tv_order),
                findViewById<TextView>(R.id.tv_sys),
            ).forEach {
                it.setTextColor(Color.parseColor("#565A62"))
            }
        } else {

            arrayOf(
                findViewById<TextView>(R.id.tv_hd),
                findViewById<TextView>(R.id.tv_order),
                findViewById<TextView>(R.id.tv_sys),
            ).forEach {
                it.setTextColor(Color.WHITE)
            }

            arrayOf(
                findViewById<Switch>(R.id.switch_hd),
                findViewById<Switch>(R.id.switch_order),
                findViewById<Switch>(R.id.switch_sys),
            ).forEach {
                it.isEnabled = true
            }

            // Each sub flag counts as on only when it equals 1; a null setting leaves it off.
            findViewById<Switch>(R.id.switch_hd).isChecked = setting?.hdMsg == 1
            findViewById<Switch>(R.id.switch_order).isChecked = setting?.orderMsg == 1
            findViewById<Switch>(R.id.switch_sys).isChecked = setting?.sysMsg == 1

        }

    }

    fun updateMsgSetting() {
        // Nothing is saved while the master is off. When the call does go out, its first argument
        // is therefore always true.
        if (!findViewById<Switch>(R.id.switch_msg).isChecked) return
        mViewModel.updateMsgSetting(
            findViewById<Switch>(R.id.switch_msg).isChecked,
            findViewById<Switch>(R.id.switch_hd).isChecked,
            findViewById<Switch>(R.id.switch_order).isChecked,
            findViewById<Switch>(R.id.switch_sys).isChecked,
        )
            .catch { it.printStackTrace() }
            .launchIn(lifecycleScope)
    }


}
