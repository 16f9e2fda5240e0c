/*
 * Gives any Fragment read-only typed properties for the user-centre views, each resolved by
 * requireView().findViewById on every read with nothing cached. Reading one before the fragment's
 * view exists or after it is destroyed throws from requireView, and a missing id fails the
 * non-null type instead of yielding null.
 */
package kotlinx.android.synthetic.main.brtv_user_centerfragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.ixnevex.usercenter.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.MagicIndicator

// The views of layout brtv_user_centerfragment, as the Kotlin Android Extensions named them.

val Fragment.toolbar_username: TextView get() = requireView().findViewById(R.id.toolbar_username)

/**
 * Typed as plain View, so callers get only View methods here without a cast of their own.
 */
val Fragment.toolbar: View get() = requireView().findViewById(R.id.toolbar)

val Fragment.imv_msg: ImageView get() = requireView().findViewById(R.id.imv_msg)

val Fragment.tv_vip_status: TextView get() = requireView().findViewById(R.id.tv_vip_status)

val Fragment.tv_vip: TextView get() = requireView().findViewById(R.id.tv_vip)

/**
 * image_head also exists as an Activity property for activity_brtv_user_edit_layout; with a
 * Fragment receiver only this one applies.
 */
val Fragment.image_head: ImageView get() = requireView().findViewById(R.id.image_head)

val Fragment.image_top: ImageView get() = requireView().findViewById(R.id.image_top)

val Fragment.user_name: TextView get() = requireView().findViewById(R.id.user_name)

val Fragment.tv_contans: TextView get() = requireView().findViewById(R.id.tv_contans)

val Fragment.tv_fans: TextView get() = requireView().findViewById(R.id.tv_fans)

val Fragment.tv_pairse: TextView get() = requireView().findViewById(R.id.tv_pairse)

val Fragment.tv_follow: TextView get() = requireView().findViewById(R.id.tv_follow)

val Fragment.imv_feedback: ImageView get() = requireView().findViewById(R.id.imv_feedback)

val Fragment.imv_task: ImageView get() = requireView().findViewById(R.id.imv_task)

val Fragment.imv_point: ImageView get() = requireView().findViewById(R.id.imv_point)

val Fragment.imv_code: ImageView get() = requireView().findViewById(R.id.imv_code)

val Fragment.tv_fans_num: TextView get() = requireView().findViewById(R.id.tv_fans_num)

val Fragment.tv_follow_name: TextView get() = requireView().findViewById(R.id.tv_follow_name)

val Fragment.fl_msg: FrameLayout get() = requireView().findViewById(R.id.fl_msg)

val Fragment.image_edit: ImageView get() = requireView().findViewById(R.id.image_edit)

/**
 * The view under this id must be an ImageView or a subclass; any other type makes the read throw
 * ClassCastException.
 */
val Fragment.tv_attention: ImageView get() = requireView().findViewById(R.id.tv_attention)

val Fragment.image_setting: ImageView get() = requireView().findViewById(R.id.image_setting)

/**
 * Fragment.refreshLayout is also declared for blist_fragment_live_list; a call site uses the
 * package it imports, and with it that module's R class.
 */
val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.appbar_layout: AppBarLayout get() = requireView().findViewById(R.id.appbar_layout)

val Fragment.magicindicator: MagicIndicator get() = requireView().findViewById(R.id.magicindicator)

val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
