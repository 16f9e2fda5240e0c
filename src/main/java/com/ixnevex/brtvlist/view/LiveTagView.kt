/*
 * Label view that inflates its own layout into this FrameLayout, holding a label, a loading
 * indicator and a VideoTagLayout whose start and end colours come from strings. setTagName sets
 * the text and toggles the indicator, setTextSize sizes the text in dp, and setColors parses the
 * strings and asks for a redraw.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.core.view.VideoTagLayout

class LiveTagView : FrameLayout {

    private val mTagView: TextView
    private val mLoadingView: View
    private val mVTL: VideoTagLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.blist_layout_live_tag_view, this, true)
        mTagView = findViewById(R.id.name_tag_view)
        mLoadingView = findViewById(R.id.loading_view)
        mVTL = findViewById(R.id.vtl_tag)
    }

    /**
     * The loading indicator is hidden by default; GONE removes it from the layout instead of
     * leaving blank space.
     */
    fun setTagName(name: String?, isShowLoading: Boolean = false) {
        mTagView.text = name
        if (isShowLoading) {
            mLoadingView.visibility = View.VISIBLE
        } else {
            mLoadingView.visibility = View.GONE
        }
    }

    fun setTextSize(size: Float) {
        mTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    fun setColors(startColor: String?, endColor: String?) {
        // A blank or unparseable start uses the default colour; a blank or bad end copies the
        // start.
        val startColorValue = getColor(startColor) ?: 0xffa5171d.toInt()
        val endColorValue = getColor(endColor) ?: startColorValue
        mVTL.startColor = startColorValue
        mVTL.endColor = endColorValue
        mVTL.invalidate()
    }

    /**
     * Returns null instead of throwing for null, empty or malformed strings such as "#12".
     */
    private fun getColor(color: String?): Int? {
        if (TextUtils.isEmpty(color)) {
            return null
        }
        return try {
            return Color.parseColor(color)
        } catch (e: Exception) {
            null
        }
    }
}
