/*
 * Bottom sheet that shows a block of text with a close button. newInstance stores the text in the
 * arguments under "content", which are kept across recreation, and onActivityCreated puts it into
 * the text view. Before that, onViewCreated sizes the scroll area from the screen metrics so the
 * text scrolls inside a fixed height.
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
import android.widget.ScrollView
import android.widget.TextView
import com.ixnevex.brtvlist.R
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

class TextFragment : BaseBottomFragment() {

    companion object {

        @JvmStatic
        fun newInstance(content: String?): TextFragment {
            // A null content is stored as an empty string.
            return TextFragment().apply {
                Bundle().apply {
                    putString("content", content ?: "")
                }.also {
                    arguments = it
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.blist_fragment_dialog_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after the view is inflated, because it looks up the scroll view through
        // requireView.
        adjustHeight(view.context)
        requireView().findViewById<ImageView>(R.id.imv_close)
            .setOnClickListener { dismiss() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val content = arguments?.getString("content")
        requireView().findViewById<TextView>(R.id.tv_content).text = content
    }

    private fun adjustHeight(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = DisplayMetrics().apply {
            windowManager.defaultDisplay.getMetrics(this)
        }
        val screenWidth = size.widthPixels
        val screenHeight = size.heightPixels
        // When the metrics report no size, the scroll view keeps the height from its layout.
        if (screenWidth > 0 && screenHeight > 0) {
            // 标题高度
            val titleHeight = SizeUtils.dp2px(context, 44f)
            // 间距
            val distance = SizeUtils.dp2px(context, 10f)
            // 状态栏高度
            val statusHeight = StatusBarHelper.getStatusBarHeight(context)
            val layoutParams =
                requireView().findViewById<ScrollView>(R.id.scroll_view).layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Takes the screen height minus a width-derived band, the title, the status bar and
            // the gap; for 1080 x 2340 with dp2px giving 132 and 30 and a 72 px status bar: 2340 -
            // 610 - 132 - 72 - 30 = 1496 px.
            layoutParams.height =
                screenHeight - (screenWidth / 1.77).toInt() - titleHeight - statusHeight - distance
            requireView().findViewById<ScrollView>(R.id.scroll_view)
                .layoutParams = layoutParams
        }
    }
}
