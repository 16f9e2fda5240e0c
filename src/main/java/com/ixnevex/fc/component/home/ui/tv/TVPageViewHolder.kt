/*
 * Binds one TV-channel page: logo, name and tag, plus a horizontal program list backed by
 * TVPageProgramListAdapter. Choosing a program switches the player inherited from
 * BaseVideoPageViewHolder. A live program plays the channel's verticalUrl, and a replay plays its
 * replayUrl. The companion's payload keys let the owner adapter refresh just one part: rotate
 * tips, a program-list reset that auto-selects the playing program, a plain redraw, or a restore
 * of a stored selected index. A full onBind only loads the list, so selection and playback changes
 * come from the payload path or user clicks.
 */
package com.ixnevex.fc.component.home.ui.tv

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.view.scrollToPositionWithOffset
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.BaseVideoPageAdapterGetter
import com.ixnevex.fc.component.home.adapter.BaseVideoPageViewHolder
import com.ixnevex.fc.component.home.pojo.TVProgram
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.view.FirstHorizontalSpace
import com.ixnevex.fc.component.home.view.TagView

import me.bravanex.android.devkit.utils.SizeUtils

class TVPageViewHolder(
    itemView: View,
    adapterGetter: BaseVideoPageAdapterGetter,
    private val menuClick: () -> Unit,
    private val orientationClick: () -> Unit,
) : BaseVideoPageViewHolder(itemView, adapterGetter) {

    /**
     * onBindPayloads tests these keys in the order listed and handles only the first one present.
     */
    companion object {
        const val UPDATE_TV_ROTATE_UI = "update_tv_rotate_ui"
        const val UPDATE_TV_PROGRAM_LIST = "update_tv_program_list"
        const val TV_PROGRAM_LIST_ONLY_REFRESH = "tv_program_list_only_refresh"
        const val SELECTED_TV_PROGRAM_LIST_REFRESH = "tv_program_list_selected_refresh"
    }

    private val tvTips: TextView = itemView.findViewById(R.id.tv_tips)
    private val tagView: TagView = itemView.findViewById(R.id.tag_view)
    private val name: TextView = itemView.findViewById(R.id.name)
    private val head: ImageView = itemView.findViewById(R.id.head)
    private val vMenu: View = itemView.findViewById(R.id.v_menu)
    private val rvProgramList: RecyclerView = itemView.findViewById(R.id.rv_program_list)

    private val btnProgram = itemView.findViewById<View>(R.id.btn_program)
    private val mAdapter = TVPageProgramListAdapter()

    init {
        // Opens the detail screen for the bound item's id.
        btnProgram.setOnClickListener { TVDetailActivity.start(it.context, mItem.id) }
        tvTips.setOnClickListener { orientationClick() }
        // This uses the two-argument extension at the bottom of the class, not TextView's own
        // four-argument method.
        listOf(name, tvTips).forEach { it.setShadowLayer(5f, 0x7d000000) }
        // Returns early when the first argument is null. Otherwise it decides by the second
        // argument's uiStatusCode, which the program row stored during bind.
        mAdapter.setOnSelectedChangeListener { program, item ->
            if (program == null) {
                return@setOnSelectedChangeListener
            }
            if (item.uiStatusCode == TVProgram.STATUS_PLAYING) {
                // 更新播放url
                updateAndPlay(mItem.verticalUrl)
            } else if (item.replayUrl != null && item.replayUrl?.isNotEmpty() == true) {
                // 回看播放
                updateAndPlay(item.replayUrl)
            } else {
                Toast.makeText(itemView.context, "回看失败", Toast.LENGTH_SHORT).show()
            }
        }
        vMenu.setOnClickListener { menuClick() }
        rvProgramList.layoutManager =
            LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        rvProgramList.addItemDecoration(FirstHorizontalSpace(itemView.context, 15f))
        rvProgramList.adapter = mAdapter
    }

    /**
     * TextUtils.equals treats two nulls as equal. Reselecting the program whose URL is already
     * playing therefore neither resets nor restarts the player.
     */
    private fun updateAndPlay(url: String?) {
        if (!TextUtils.equals(url, player.getPlayUrl())) {
            player.setPlayUrl(
                url,
                mItem.verticalImg,
                mItem.needFull()
            )
            player.startPlayLogic()
        }
    }

    override fun onBind(item: VideoItem) {
        super.onBind(item)
        Glide.with(itemView)
            .load(item.userLogo)
            .apply(sOps)
            .into(head)
        name.text = item.userName
        setTVRotate(item)
        // This only loads the list. It does not select a program or change playback.
        setProgramList(item)

        if (!item.techTag.isNullOrEmpty()) {
            tagView.setTags(arrayListOf(item.techTag ?: ""))
        } else {
            tagView.setTags(null)
        }
    }

    override fun onBindPayloads(item: VideoItem, payloads: List<Any>?) {
        super.onBindPayloads(item, payloads)
        // With no payloads, the full bind in super is all that runs.
        if (payloads.isNullOrEmpty()) {
            return
        }
        if (payloads.contains(UPDATE_TV_ROTATE_UI)) {
            setTVRotate(item)
        } else if (payloads.contains(UPDATE_TV_PROGRAM_LIST)) {
            updateProgramList(item)
        } else if (payloads.contains(TV_PROGRAM_LIST_ONLY_REFRESH)) {
            // Redraws rows so each recomputes its status, with no data reset.
            mAdapter.notifyDataSetChanged()
        } else if (payloads.contains(SELECTED_TV_PROGRAM_LIST_REFRESH)) {
            // The stored index is used only if it falls inside the current list, so -1 or an index
            // left over from a longer list is ignored. The rows are redrawn first, then selection
            // and scrolling run 200 ms later.
            val programList = item.tvProgramList ?: return
            val adapterPosition = item.tvProgramSelectedIndex
            mAdapter.notifyDataSetChanged()
            if (adapterPosition >= 0 && adapterPosition < programList.size) {
                itemView.postDelayed({
                    mAdapter.selectItem(adapterPosition)
                    rvProgramList.scrollToPositionWithOffset(adapterPosition, 0)
                }, 200L)
            }
        }
    }

    private fun setTVRotate(item: VideoItem) {
        // Copies the global auto-rotate setting onto the item, so later readers of the item see
        // the current value.
        item.isAutoRotate = adapterGetter.isGlobalAutoRotate
        if (item.isTVData && adapterGetter.isGlobalAutoRotate) {
            tvTips.visibility = View.VISIBLE
        } else {
            tvTips.visibility = View.VISIBLE
        }
    }

    /**
     * When the list changed, this resets the adapter and looks for the playing program, where -1
     * means none. If one is found, it plays the live URL, selects that row and scrolls to it after
     * 250 ms.
     */
    private fun updateProgramList(item: VideoItem) {
        val items = item.tvProgramList
        if (mAdapter.needUpdate(items)) {
            mAdapter.resetData(items)
            mAdapter.notifyDataSetChanged()
            val adapterPosition = TVProgram.findPlayingIndex(items)
            if(adapterPosition != -1) {
                updateAndPlay(mItem.verticalUrl)
                mAdapter.selectItem(adapterPosition)
                rvProgramList.postDelayed({ rvProgramList.scrollToPositionWithOffset(adapterPosition, 0) }, 250L)
            }
        } else {
            // When the list is unchanged, the item takes the adapter's list back. Its programs
            // then carry the selected and uiStatusCode values set in the adapter.
            item.tvProgramList = mAdapter.mDatas
        }
    }

    private fun setProgramList(item: VideoItem) {
        val items = item.tvProgramList
        if (mAdapter.needUpdate(items)) {
            mAdapter.resetData(items)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Takes the radius in dp and converts it to pixels. It applies no horizontal offset and a 1 dp
     * vertical offset, and the inner four-argument call resolves to TextView's own method.
     */
    private fun TextView.setShadowLayer(radius: Float, color: Int) {
        this.setShadowLayer(
            SizeUtils.dp2px(this.context, radius).toFloat(),
            0f,
            SizeUtils.dp2px(this.context, 1f).toFloat(),
            color
        )
    }
}
