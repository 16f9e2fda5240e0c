/*
 * A frame layout that shows a tag label with optional content text and an arrow icon, and can
 * collapse to the label width or grow back with an animation. setTagName and setStyle update the
 * children and then re-measure with unspecified specs. This records the full width and the width
 * of the content-plus-arrow part. onMeasure stores the end margin once. close shrinks the width by
 * the right part. expanded grows it back in two sequential animations: the first widens the view
 * while using up the end margin, and the second restores the margin. The stored widths stay 0
 * until setTagName or setStyle has run.
 */
package com.ixnevex.fc.component.core.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.ixnevex.fc.component.core.R

import kotlin.math.max

class VideoTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mTagView: TextView
    private val mImvArrow: ImageView
    private val mTVContent: TextView
    private val mVTL: VideoTagLayout
    private val mLoadingView: View

    /**
     * Natural width of the whole view, measured while content and arrow are shown; mRightWidth is
     * the content width plus the arrow width, and close removes exactly that part.
     */
    private var mTotalWidth = 0
    private var mRightWidth = 0

    /**
     * 展开动画执行时间
     */
    var mDuration: Long = 500L

    private var mIsExpanded = false
    private var mIsMeasured = false
    /**
     * End margin from the layout params at first measure; close restores it, and the expand
     * animation first removes it and then adds it back.
     */
    private var mRightMargin = 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.core_layout_video_tag_view, this, true)
        mTagView = findViewById(R.id.tag_view)
        mImvArrow = findViewById(R.id.imv_arrow)
        mTVContent = findViewById(R.id.tv_content)
        mVTL = findViewById(R.id.vtl_tag)
        mLoadingView = findViewById(R.id.loading_view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first measure records the margin, because the animations later write
        // intermediate marginEnd values that would otherwise be stored.
        if (!mIsMeasured) {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                mRightMargin = marginEnd
            }
            mIsMeasured = true
        }
    }

    /**
     * 设置 tag 名称 和 内容
     */
    fun setTagName(name: String?, des: String?, @DrawableRes rightIcon: Int) {
        // When both are empty the whole view is hidden and nothing is re-measured, so the stored
        // widths keep their earlier values.
        if (name.isNullOrEmpty() && des.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        mTagView.text = name
        visibility = View.VISIBLE
        if (TextUtils.isEmpty(name)) {
            mVTL.visibility = View.GONE
        } else {
            mVTL.visibility = View.VISIBLE
        }
        mImvArrow.setImageResource(rightIcon)
        if (!des.isNullOrEmpty()) {
            mTVContent.text = des
            mTVContent.visibility = View.VISIBLE
            mImvArrow.visibility = View.VISIBLE
        } else {
            mTVContent.text = null
            mTVContent.visibility = View.GONE
            mImvArrow.visibility = View.GONE
        }
        // Content and arrow are visible at this point when des is set, so the total width includes
        // them.
        measureText()
    }

    private fun measureText() {
        // UNSPECIFIED with size 0 lets each view report its natural width, whatever the parent's
        // constraints are.
        val w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        val h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        mTVContent.measure(w, h)
        mImvArrow.measure(w, h)
        measure(w, h)
        mTotalWidth = measuredWidth
        mRightWidth = mTVContent.measuredWidth + mImvArrow.measuredWidth
    }

    /**
     * @param startColor 开始颜色
     * @param endColor 结束颜色
     */
    fun setColors(startColor: String?, endColor: String?) {
        // An empty or unparsable start color falls back to a fixed default, and a missing end
        // color reuses start, which gives a single solid color.
        val start = this.getColor(startColor) ?: 0xffa5171d.toInt()
        val end = this.getColor(endColor) ?: start
        mVTL.startColor = start
        mVTL.endColor = end
        mVTL.invalidate()
    }

    private fun getColor(color: String?): Int? {
        return if (color.isNullOrEmpty()) {
            null
        } else {
            try {
                Color.parseColor(color)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * @param tagBold tag 文字是否为粗体
     * @param loading 是否展示 loading
     */
    fun setStyle(tagDp: Float, tagBold: Boolean, loading: Boolean, contentDp: Float) {
        val tf = mTagView.typeface
        // The typeface is recreated only when the boldness actually changes.
        if (tf.isBold != tagBold) {
            mTagView.setTypeface(Typeface.create(tf, if (tagBold) Typeface.BOLD else Typeface.NORMAL))
        }
        mTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tagDp)
        mTVContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, contentDp)
        if (loading) {
            mLoadingView.visibility = View.VISIBLE
        } else {
            mLoadingView.visibility = View.GONE
        }
        measureText()
    }

    fun close() {
        // With no content there is nothing to collapse, so the width is left unchanged.
        if (TextUtils.isEmpty(mTVContent.text)) return

        mIsExpanded = false
        val lp = layoutParams
        // For example, a total of 200 and a right part of 80 gives width 120, which shows the
        // label only.
        lp.width = mTotalWidth - mRightWidth
        if (mRightMargin > 0) {
            (lp as? ViewGroup.MarginLayoutParams)?.run {
                marginEnd = mRightMargin
            }
        }
        layoutParams = lp
        mTVContent.visibility = View.GONE
        mImvArrow.visibility = View.GONE
    }

    fun expanded() {
        // The mIsExpanded guard stops a second animation while the view is already expanded; close
        // clears it.
        if (TextUtils.isEmpty(mTVContent.text) || mIsExpanded) return
        mIsExpanded = true
        mTVContent.visibility = View.VISIBLE
        mImvArrow.visibility = View.VISIBLE
        animationExpanded()
    }

    private fun animationExpanded() {
        // 展开动画
        val rangeOne = mTotalWidth - mRightWidth
        // mDuration is split in proportion to the two distances. With a right part of 80, a margin
        // of 20 and 500 ms, the first phase gets 400 ms and the second gets 100 ms.
        val rangeTwo = mRightWidth + mRightMargin

        val firstAnimator = ValueAnimator.ofInt(rangeOne, mTotalWidth)
            .setDuration((mDuration * (mRightWidth.toFloat() / rangeTwo.toFloat())).toLong())
        firstAnimator.interpolator = LinearInterpolator()
        firstAnimator.addUpdateListener {
            val v = it.animatedValue as Int
            // As the width grows by d, the margin shrinks by d down to 0. With margin 20 and
            // rangeOne 120, v=130 gives margin 10, and v≥140 gives 0.
            val margin = max(mRightMargin - (v - rangeOne), 0)
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                marginEnd = margin
            }
            val lp = layoutParams
            lp.width = v
            layoutParams = lp
        }
        // The second phase brings the margin back from 0 to the stored mRightMargin, after the
        // width has reached mTotalWidth.
        val nextAnimator = ValueAnimator.ofInt(0, mRightMargin)
            .setDuration((mDuration * (mRightMargin.toFloat() / rangeTwo.toFloat())).toLong())
        nextAnimator.interpolator = LinearInterpolator()
        nextAnimator.addUpdateListener {
            val v = it.animatedValue as Int
            val lp = layoutParams
            (layoutParams as? ViewGroup.MarginLayoutParams)?.run {
                marginEnd = v
            }
            layoutParams = lp
        }
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(firstAnimator, nextAnimator)
        animatorSet.start()
    }
}
