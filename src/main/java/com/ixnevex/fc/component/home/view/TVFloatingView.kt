/*
 * A draggable floating button that sticks to the screen edge, shows an image and has a close icon.
 * onCreate records the screen size, and the layout params use it to place the button near the
 * right edge, a fifth of the way down. Tapping the image runs the callback set through
 * setOnClickListener, and tapping close disables and hides the view.
 */
package com.ixnevex.fc.component.home.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixnevex.fc.component.core.view.floating.FloatingLayoutParams
import com.ixnevex.fc.component.core.view.floating.SingleFloatingView
import com.ixnevex.fc.component.core.view.floating.UIUtils
import com.ixnevex.fc.component.home.R

class TVFloatingView : SingleFloatingView() {
    private var mOnClickListener: (() -> Unit)? = null
    private var mScreenHeight = 0
    private var mScreenWidth = 0

    fun setOnClickListener(p: (() -> Unit)?) {
        this.mOnClickListener = p
    }

    override fun onCreate(context: Context?) {
        // The long side is stored as the height and the short side as the width, so both values
        // describe portrait whatever the current orientation.
        mScreenHeight = UIUtils.getScreenLongSideLength(context)
        mScreenWidth = UIUtils.getScreenShortSideLength(context)
    }

    override fun onCreateView(context: Context, rootView: FrameLayout): View {
        return LayoutInflater.from(context).inflate(R.layout.home_layout_tv_floating_view, rootView, false)
    }

    override fun onViewCreated(rootView: FrameLayout) {
        val mImvClose = rootView.findViewById<ImageView>(R.id.imv_close)
        val mImv = rootView.findViewById<ImageView>(R.id.imv)
        mImvClose.setOnClickListener {
            setEnable(false)
            hide()
        }
        mImv.setOnClickListener {
            mOnClickListener?.invoke()
        }

    }

    override fun initFloatingViewLayoutParams(params: FloatingLayoutParams?) {
        params?.width = FloatingLayoutParams.WRAP_CONTENT
        params?.height = FloatingLayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.START or Gravity.TOP
        // For example, on a 1080 px short side at 3x density, x = 1080 - 180 = 900; without a
        // context, x is 0.
        params?.x = if (context != null) {
            UIUtils.getScreenShortSideLength(context) - UIUtils.dp2px(context, 60F)
        } else {
            0
        }
        // This relies on onCreate having stored the height first; for example, 2400 * 0.2 gives y
        // = 480, and y is 0 if the height was never set.
        params?.y = (mScreenHeight * 0.2).toInt()
    }

    override fun canDrag(): Boolean {
        return true
    }

    override fun isSticky(): Boolean {
        return true
    }

    /**
     * Touches outside the button are ignored.
     */
    override fun onTouchOutFloatingView() {
    }

}
