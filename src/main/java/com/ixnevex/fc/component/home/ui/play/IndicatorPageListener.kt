/*
 * Shows linear_comment only on the ViewPager's comment page; the index is read from a shared
 * Ref.IntRef at each page change, so later changes to it take effect.
 */
package com.ixnevex.fc.component.home.ui.play

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.ixnevex.fc.component.home.R
import kotlin.jvm.internal.Ref

/**
 * 直播间ViewPager的监听
 */
internal class IndicatorPageListener(
    private val commentIndex: Ref.IntRef,
    private val activity: PlayVerticalActivity
) : ViewPager.SimpleOnPageChangeListener() {

    /**
     * With element 2, page 2 shows the bar and any other page sets it to GONE.
     */
    override fun onPageSelected(position: Int) {
        if (position == commentIndex.element) {
            activity.findViewById<LinearLayout>(R.id.linear_comment).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.linear_comment).visibility = View.GONE
        }
    }

}
