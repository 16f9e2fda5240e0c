/*
 * Builds a small rounded red pill in code: a 10dp image slot followed by white 11dp text.
 * setTagName sets the text and then either shows the image and starts its frame animation, or
 * stops the animation and removes the image from the layout.
 */
package com.ixnevex.fc.component.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixnevex.fc.component.core.R

/**
 * A small label such as "直播中", with a running bars animation in front of it while loading.
 */
class LoadingTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mLoading = ImageView(context)
    private val mName = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val dp = resources.displayMetrics.density
        setPadding((6 * dp).toInt(), (2 * dp).toInt(), (6 * dp).toInt(), (2 * dp).toInt())
        background = GradientDrawable().apply {
            cornerRadius = 4 * dp
            setColor(Color.parseColor("#CB3F3B"))
        }
        // setTagName animates this background only when it resolves to an AnimationDrawable; for
        // any other drawable the cast gives null and the start and stop calls are skipped.
        mLoading.setBackgroundResource(R.drawable.core_loading_resouce)
        // 10dp square image with a 4dp gap before the text.
        addView(mLoading, LayoutParams((10 * dp).toInt(), (10 * dp).toInt()).apply { marginEnd = (4 * dp).toInt() })
        mName.setTextColor(Color.WHITE)
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        addView(mName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setTagName(name: String, loading: Boolean) {
        mName.text = name
        val animation = mLoading.background as? AnimationDrawable
        if (loading) {
            mLoading.visibility = View.VISIBLE
            animation?.start()
        } else {
            animation?.stop()
            // GONE rather than INVISIBLE gives back the image's width and margin, so the pill
            // shrinks to fit the text alone.
            mLoading.visibility = View.GONE
        }
    }
}
