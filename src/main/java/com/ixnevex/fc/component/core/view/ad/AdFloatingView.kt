/*
 * Puts the ad in a draggable, sticky floating view built on SingleFloatingView. onCreate stores
 * the screen sizes and a 70dp bottom margin. initFloatingViewLayoutParams uses those to place the
 * view near the top-right edge, and onViewCreated wires the inflated layout. The close view calls
 * setEnable(false) and hides. The "not show" view hides and calls onNotShowAd. Tapping the image
 * opens targetUrl and leaves the view showing. Touches outside the view are ignored.
 */
package com.ixnevex.fc.component.core.view.ad

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixnevex.fc.component.core.R
import com.ixnevex.fc.component.core.view.floating.FloatingLayoutParams
import com.ixnevex.fc.component.core.view.floating.SingleFloatingView
import com.ixnevex.fc.component.core.view.floating.UIUtils
import me.bravanex.android.devkit.utils.SizeUtils

/**
 * 浮窗
 */
class AdFloatingView(
    private val targetUrl: String?,
    private val thumb: String?,
    private val notShow: Boolean,
    private val onNotShowAd: () -> Unit
) : SingleFloatingView() {
    private var screenWidth: Int = 0
    /**
     * Holds the screen's long side, so the later y position is taken from the height in portrait
     * whatever the current rotation.
     */
    private var screenHeight: Int = 0
    private var adjustBottom: Int = 0

    override fun onCreate(context: Context?) {
        screenHeight = UIUtils.getScreenLongSideLength(context)
        screenWidth = UIUtils.getScreenShortSideLength(context)
        // context!! throws if onCreate gets a null context.
        adjustBottom = SizeUtils.dp2px(context!!, 70F)
    }

    override fun getAdjustBottomMargin(): Int {
        return adjustBottom
    }

    override fun onCreateView(context: Context?, rootView: FrameLayout): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.core_layout_ad_floating_view, rootView, false)
    }

    override fun initFloatingViewLayoutParams(params: FloatingLayoutParams?) {
        params?.run {
            width = FloatingLayoutParams.WRAP_CONTENT
            height = FloatingLayoutParams.WRAP_CONTENT
            gravity = Gravity.START or Gravity.TOP
        }
        when {
            context != null -> {
                // The view starts 77dp in from the right edge of the short side. For example, with
                // a short side of 1080px and a density of 3, x = 1080 - 231 = 849.
                params?.run { x = UIUtils.getScreenShortSideLength(context) - UIUtils.dp2px(context, 77F) }

            }
            else -> {
                params?.run { x = 0 }
            }
        }
        // y is 20% of the stored long side, so onCreate must run first; otherwise screenHeight is
        // still 0 and y is 0. For example, a 2340px long side gives y = 468.
        params?.run { y = (0.2 * screenHeight).toInt() }
    }

    override fun onViewCreated(rootView: FrameLayout) {
        val imv = rootView.findViewById<ImageView>(R.id.imv)
        val imv_close = rootView.findViewById<View>(R.id.imv_close)
        val tv_not_show = rootView.findViewById<View>(R.id.not_show)

        if (notShow) {
            tv_not_show.visibility = View.VISIBLE
        } else {
            // GONE removes the view's space here, unlike the INVISIBLE used in AdDialog.
            tv_not_show.visibility = View.GONE
        }
        Glide.with(imv).load(thumb).into(imv)
        tv_not_show.setOnClickListener {
            hide()
            onNotShowAd.invoke()
        }
        imv.setOnClickListener {
            context.jumpToDetail(targetUrl)
        }
        imv_close.setOnClickListener {
            setEnable(false)
            hide()
        }
    }

    override fun onTouchOutFloatingView() {
    }

    override fun canDrag(): Boolean = true

    override fun isSticky(): Boolean = true
}
