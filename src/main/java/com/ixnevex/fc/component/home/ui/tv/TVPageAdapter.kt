/*
 * Pages through TV video items, inflating home_item_tv_page holders that receive the menu and
 * orientation callbacks. Before playback it points the page's player at the item's vertical
 * stream, then hands off to the base startPlay. The other methods trigger partial rebinds through
 * payload strings that the view holder acts on. isGlobalAutoRotate is mirrored into the shared
 * getter so that holders can read it.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapter
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapterGetter
import com.ixnevex.fc.component.home.pojo.VideoItem

class TVPageAdapter(
    private val menuClick: ()->Unit,
    private val orientationClick: ()->Unit
) : BaseVideoPageAdapter<TVPageViewHolder>() {

    var isGlobalAutoRotate = false
        /**
         * The value is copied into mGetter as well, and it can only be set within this module.
         */
        internal set(value) {
            mGetter.isGlobalAutoRotate = value
            field = value
        }

    override fun onCreateView(
        parent: ViewGroup,
        viewType: Int,
        getter: BaseVideoPageAdapterGetter
    ): TVPageViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.home_item_tv_page, parent, false)
        return TVPageViewHolder(itemView, getter, menuClick, orientationClick)
    }

    override fun startPlay(
        position: Int,
        isResume: Boolean,
        bottomProgressbar: SeekBar?,
        progressbar: SeekBar?
    ) {
        // 修改播放器地址
        if (position in mDatas.indices) {
            val item = mDatas[position]
            getPlayerView(position)?.run {
                setPlayUrl(item.verticalUrl, item.verticalImg, item.needFull())
            }
        }
        super.startPlay(position, isResume, bottomProgressbar, progressbar)
    }

    fun updateTVRotate() {
        // Set isGlobalAutoRotate first, because only items whose own isAutoRotate differs from it
        // are rebound.
        mDatas.forEachIndexed { index, item ->
            if (item.isAutoRotate != isGlobalAutoRotate)
                updatePayload(index, "update_tv_rotate_ui")
        }
    }

    fun updateProgramList(item: VideoItem?) {
        updatePayload(item, "update_tv_program_list")
    }

    fun onlyRefreshProgramList(item: VideoItem?) {
        updatePayload(item, "tv_program_list_only_refresh")
    }

    fun selectAndRefreshProgramList(item: VideoItem?, selectedPosition: Int) {
        // The index is stored on the item before the payload is sent, so the rebind sees it; a
        // null item skips the assignment but the payload is still sent.
        item?.tvProgramSelectedIndex= selectedPosition
        updatePayload(item, "tv_program_list_selected_refresh")
    }
}
