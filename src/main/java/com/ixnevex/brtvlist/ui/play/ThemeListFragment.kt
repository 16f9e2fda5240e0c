/*
 * Shows the theme items of the parent FilmsIntroFragment as a grid in a closable panel, and
 * reports the tapped item through a callback. onViewCreated first sizes the list from the screen,
 * then fills it, then wires the close icon. All three steps find views through requireView, so
 * they only work once onCreateView has returned. Set the callback with setCallback before the user
 * taps; if it is null, a tap only closes the panel.
 */
package com.ixnevex.brtvlist.ui.play

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.ThemeItemAdapter
import com.ixnevex.brtvlist.pojo.ThemeItem
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

/**
 * @description 主题弹窗
 */
class ThemeListFragment : BaseBottomFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.blist_fragment_dialog_theme, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adjustHeight(view.context)
        setAdapter(view.context)
        requireView().findViewById<ImageView>(R.id.imv_close).setOnClickListener { dismiss() }
    }

    /**
     * Built on first use in setAdapter and kept for the life of this fragment instance.
     */
    private val mThemeAdapter: ThemeItemAdapter by lazy {
        ThemeItemAdapter(R.layout.blist_item_theme_item2)
    }

    private var mCallback: ((ThemeItem.Info) -> Unit)? = null

    fun setCallback(callback: (ThemeItem.Info) -> Unit) {
        this.mCallback = callback
    }

    private fun setAdapter(context: Context) {
        // The panel is dismissed before the callback runs, so the callback sees a closing
        // fragment.
        mThemeAdapter.setOnItemClickListener { _, data, _ ->
            dismiss()
            mCallback?.invoke(data)
        }
        // Always six columns, whatever the screen width.
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = GridLayoutManager(context, 6)
        (parentFragment as? FilmsIntroFragment)?.let {
            // The label shows the item count, so 24 items gives "24集全".
            it.getThemeListData()?.let { list ->
                requireView().findViewById<TextView>(R.id.all_num).text = String.format("%d集全", list.size)
                mThemeAdapter.resetData(list)
            }
        }
        // The adapter is attached after its data is reset, so the first layout already has the
        // items.
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = mThemeAdapter
    }

    private fun adjustHeight(context: Context) {
        val window = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        window.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels
        val screenHeight = dm.heightPixels
        // If the metrics report zero, resizing is skipped and the list keeps its layout height.
        if (screenWidth > 0 && screenHeight > 0) {
            val topBarHeight = SizeUtils.dp2px(context, 44f)
            val statusBarHeight = StatusBarHelper.getStatusBarHeight(context)
            val margin = SizeUtils.dp2px(context, 10f)
            // Example: a 1080x2340 screen at density 3 with a 72px status bar gives 2340 - 610 -
            // 132 - 72 - 30 = 1496px for the list.
            val layoutParams = requireView().findViewById<RecyclerView>(R.id.rv).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            // 视频按 16:9 计算高度
            layoutParams.height = screenHeight - (screenWidth / 1.77).toInt() - topBarHeight - statusBarHeight - margin
            // The params are assigned back so the new height takes effect on the next layout.
            requireView().findViewById<RecyclerView>(R.id.rv).layoutParams = layoutParams
        }
    }
}
