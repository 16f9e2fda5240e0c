/*
 * Adds one to the cached favour count and writes the new value to the like_num text and the intro
 * fragment.
 */
package com.ixnevex.fc.component.home.ui.play

import android.widget.TextView

import com.ixnevex.fc.component.home.R

internal class LikeCountUpdater(private val activity: PlayVerticalActivity) {

    /**
     * The emitted value is ignored. Example: a null count is treated as 0 and becomes 1.
     */
    suspend operator fun invoke(unused: Any?) {
        // 点赞数+1
        val count = (activity.mLiveDetailWrap.intro.favourCount ?: 0) + 1
        activity.mLiveDetailWrap.intro.favourCount = count
        activity.findViewById<TextView>(R.id.like_num).text = count.toString()
        activity.getIntroFragment()?.updateLikeNum(count)
    }

}
