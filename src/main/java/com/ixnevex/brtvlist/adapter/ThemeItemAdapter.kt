/*
 * Binds a row of a numbered theme list, showing its 1-based rank or, for the entry that is
 * playing, a play icon in place of the rank.
 */
package com.ixnevex.brtvlist.adapter

import android.view.View
import android.widget.TextView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.ThemeItem
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class ThemeItemAdapter(layoutResId: Int) :
    BaseEasyAdapter<ThemeItem.Info>(layoutResId) {
    override fun convert(holder: HelperHolder<ThemeItem.Info>, position: Int, data: ThemeItem.Info) {
        val tvNum = holder.getView<TextView>(R.id.tv_num)
        val imvPlay = holder.getView<View>(R.id.imv_play)
        // position is 0-based, so the first row shows 1.
        tvNum.text = String.format("%d", position + 1)
        //播放时隐藏排序，显示播放图标
        if (data.isPlaying) {
            // Both views are set in each branch because a recycled row may still carry the
            // opposite state.
            tvNum.visibility = View.GONE
            imvPlay.visibility = View.VISIBLE
        } else {
            tvNum.visibility = View.VISIBLE
            imvPlay.visibility = View.GONE
        }
    }
}
