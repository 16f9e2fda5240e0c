/*
 * Supplies the three footer states that BaseFootView asks for. The loading view is inflated from a
 * layout. The load-fail and no-more-data views are text views built in code by createTextView.
 * These text views are wrap-content wide and match-parent tall, with white 12dp text centered both
 * in the footer and inside the view.
 */
package com.ixnevex.fc.component.home.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ixnevex.fc.component.home.R
import me.bravanex.android.rvhelper.adapter.ext.BaseFootView

class HorizontalFootView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFootView(context, attrs, defStyleAttr) {
    override fun onCreateLoadingView(inflater: LayoutInflater, parent: ViewGroup): View {
        // With attachToRoot false, parent only provides layout params, and the returned view is
        // not added to it.
        return inflater.inflate(R.layout.home_horizontal_foot_loading, parent, false)
    }

    override fun onCreateLoadFailView(inflater: LayoutInflater, parent: ViewGroup): View {
        return createTextView("加载失败,点击重试")
    }

    override fun onCreateNoMoreDataView(inflater: LayoutInflater, parent: ViewGroup): View {
        return createTextView("加载完成")
    }

    private fun createTextView(text: String) = TextView(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // Layout gravity centers the view inside the FrameLayout footer, while the gravity set
            // below centers the text within the view.
            gravity = Gravity.CENTER
        }
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // Using DIP rather than SP keeps the text size fixed regardless of the system font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        this.text = text
    }
}
