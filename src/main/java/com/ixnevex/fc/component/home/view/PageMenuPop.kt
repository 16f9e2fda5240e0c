/*
 * Shows a popup menu for one video item at the height where the user touched, with rows to toggle
 * clean-screen mode, collect or uncollect the item, and report it. showPop does nothing until a
 * listener is set, because the listener's enableScreen flag and the item's live state decide which
 * rows are visible. The anchor view is first moved down to the touch point, and the popup is then
 * shown against it on a posted callback. Taps on the clean-screen and collect icons are forwarded
 * to the listener, and every handled tap closes the popup.
 */
package com.ixnevex.fc.component.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.ui.report.ReportActivity
import me.bravanex.android.views.pop.Popups

class PageMenuPop(private val viewAnchor: View) {
    var onClickPageMenuPopListener: OnClickPageMenuPopListener? = null

    fun showPop(item: VideoItem, touchY: Int) {
        if (onClickPageMenuPopListener == null) return

        val enableScreen = onClickPageMenuPopListener!!.enableScreen
        val showCollection = !item.isLive
        // If the item is live and the listener has enableScreen false, both toggle rows would be
        // hidden, so no popup is shown at all.
        if ((!showCollection && !enableScreen)) return
        (viewAnchor.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = touchY
            viewAnchor.layoutParams = this
        }

        val context = viewAnchor.context
        val inflate = LayoutInflater.from(context)
        val contentView = inflate.inflate(R.layout.home_pop_video_page, null, false)
        val llClean = contentView.findViewById<View>(R.id.ll_clean)
        val imvIcon = contentView.findViewById<ImageView>(R.id.imv_icon)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        val llCollect = contentView.findViewById<View>(R.id.ll_collect)
        val imvCollect = contentView.findViewById<ImageView>(R.id.imv_collect)
        val tvCollectTitle = contentView.findViewById<TextView>(R.id.tv_collect_title)
        val llReport = contentView.findViewById<View>(R.id.ll_report)
        val cleanScreen = item.isCleanScreen
        // Only a star value of 1 counts as collected; any other value shows the uncollected icon
        // and label.
        val isCollect = item.star == 1
        // When the item is already in clean-screen mode, the row shows the "un" text and icon
        // instead.
        if (cleanScreen) {
            tvTitle.setText(R.string.home_clean_screen_un)
            imvIcon.setImageResource(R.drawable.home_ic_clean_un)
        } else {
            imvIcon.setImageResource(R.drawable.home_ic_clean)
            tvTitle.setText(R.string.home_clean_screen)
        }
        if (isCollect) {
            imvCollect.setImageResource(R.drawable.home_ic_collect_s)
            tvCollectTitle.setText(R.string.home_collect_un)
        } else {
            imvCollect.setImageResource(R.drawable.home_ic_collect)
            tvCollectTitle.setText(R.string.home_collect)
        }

        setVisibility(enableScreen, llClean)
        setVisibility(showCollection, llCollect)
        val popup = Popups.popup(context, -1)

        // The state passed on is the one captured when the menu opened, and the listener decides
        // what to change.
        imvIcon.singleClick {
            onClickPageMenuPopListener?.onClickCleanScreen(cleanScreen)
            popup.dismiss()
        }
        imvCollect.singleClick {
            onClickPageMenuPopListener?.onClickCollect(item)
            popup.dismiss()
        }

        llReport.singleClick {
            // If no FragmentActivity can be found from the view's context, the tap is ignored and
            // the popup stays open.
            val fragmentActivity = Utils.getFragmentActivity(it.context) ?: return@singleClick
            // The report screen opens only when checkLogin runs this callback, while the popup is
            // dismissed right away in either case.
            LibUserManager.checkLogin(fragmentActivity) {
                ReportActivity.start(fragmentActivity, item)
            }
            popup.dismiss()
        }

        // Posting waits for the margin change above to be laid out, so the popup is placed against
        // the anchor's new position.
        viewAnchor.post {
            popup.view(contentView)
                .dimAmount(0.6f)
                .offsetYIfTop(30)
                .preferredDirection(0)
                .arrow(false)
                .show(viewAnchor)
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take up no space in the menu.
     */
    private fun setVisibility(enable: Boolean, view: View) {
        if (enable) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }


    /**
     * The callbacks are open no-ops, so a caller overrides only the ones it needs; enableScreen is
     * fixed when the listener is built.
     */
    open class OnClickPageMenuPopListener(val enableScreen: Boolean = false) {
        open fun onClickCleanScreen(currentState: Boolean) {}
        open fun onClickCollect(item: VideoItem) {}
    }

}
