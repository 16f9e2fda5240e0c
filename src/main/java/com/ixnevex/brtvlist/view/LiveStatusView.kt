/*
 * Label view that inflates its own layout into this FrameLayout and fills a label, an optional
 * icon and a VideoTagLayout whose start and end colours come from strings. setTagName drives text
 * and icon, setTextSize sizes the text in dp, and setColors parses the strings and asks for a
 * redraw.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ixnevex.brtvlist.R
import com.ixnevex.fc.component.core.view.VideoTagLayout

class LiveStatusView : FrameLayout {

    private val mTagView: TextView
    private val mImvIcon: ImageView
    private val mVTL: VideoTagLayout

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.blist_layout_live_status_view, this, true)
        mTagView = findViewById(R.id.name_status_view)
        mImvIcon = findViewById(R.id.imv_status)
        mVTL = findViewById(R.id.vtl_tag)
    }

    /**
     * Icon 0 means none, and the icon view is then GONE so it takes no space.
     */
    fun setTagName(name: String?, @DrawableRes icon: Int = 0) {
        mTagView.text = name
        if (icon != 0) {
            mImvIcon.visibility = View.VISIBLE
            mImvIcon.setImageResource(icon)
        } else {
            mImvIcon.visibility = View.GONE
        }
    }

    fun setTextSize(size: Float) {
        mTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
    }

    fun setColors(startColor: String?, endColor: String?) {
        // A blank or unparseable start falls back to the default colour; a blank or bad end copies
        // the start, so both ends match.
        val startColorValue = getColor(startColor) ?: 0xffa5171d.toInt()
        val endColorValue = getColor(endColor) ?: startColorValue
        mVTL.startColor = startColorValue
        mVTL.endColor = endColorValue
        mVTL.invalidate()
    }

    /**
     * Null, empty or any string Color.parseColor rejects yields null rather than an exception.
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
