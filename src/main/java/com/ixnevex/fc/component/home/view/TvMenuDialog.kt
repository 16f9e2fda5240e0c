/*
 * Shows the episode list as a bottom sheet: a four-column grid of the given items, with the item
 * at initPosition marked and scrolled into view. Tapping an item closes the dialog and passes its
 * index to selectedCallback, while the close icon only dismisses.
 */
package com.ixnevex.fc.component.home.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixnevex.fc.component.core.view.scrollToPositionWithOffset
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.adapter.TVProgramListAdapter
import com.ixnevex.fc.component.home.pojo.VideoItem

import me.bravanex.android.devkit.utils.SizeUtils

/**
 * 点播选集列表
 */
class TvMenuDialog(
    context: Context,
    private val data: List<VideoItem>,
    private val initPosition: Int,
    private val selectedCallback: (Int) -> Unit
) : Dialog(context) {

    private val adapter = TVProgramListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_dialog_tv_menu)

        // Transparent, undimmed, full-width and unpadded, so the layout itself draws the sheet at
        // the screen bottom.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.HomeInDialog)
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes = params
        window?.setDimAmount(0f)

        findViewById<View>(R.id.imv_close).setOnClickListener {
            dismiss()
        }

        // Clears the selected flag on the passed-in items themselves, so only the adapter's later
        // selection decides which one is marked.
        data.forEach {
            it.selected = false
        }
        adapter.mDatas.clear()
        adapter.mDatas.addAll(data)

        val rv: RecyclerView = findViewById(R.id.rv)
        rv.layoutManager = GridLayoutManager(context, 4)
        rv.addItemDecoration(
            GridItemDecoration(0, SizeUtils.dp2px(context, 22f))
        )
        rv.adapter = adapter
        // 滚动到播放的剧集
        if (initPosition != 0)
            rv.scrollToPositionWithOffset(initPosition, 0)

        // Marks the initial item before the listener is attached, so this preset selection never
        // closes the dialog or fires selectedCallback.
        adapter.selectItemWithoutListener(initPosition)
        adapter.setOnSelectedChangeListener { _, _ ->
            dismiss()
            val selectedPosition = adapter.selectedPosition
            // -1 means nothing is selected: the dialog still closes but reports no index.
            if (selectedPosition != -1)
                selectedCallback.invoke(selectedPosition)
        }
    }
}
