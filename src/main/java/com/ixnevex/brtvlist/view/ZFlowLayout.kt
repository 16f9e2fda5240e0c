/*
 * Measures its children into rows first, then places them. onMeasure records in mRowStarts the
 * child index at which each row begins and sums the row heights. onLayout walks those rows, can
 * widen each child by an equal share of the row's free width, and positions children left to
 * right. setmDatas replaces the children with one inflated tag per string, and setAverageInColumn
 * asks for a new layout so the widening takes effect.
 */
package com.ixnevex.brtvlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixnevex.brtvlist.databinding.BlistItemsPlaySearchBinding

/**
 * Tags laid out left to right, wrapping to a new row when a row is full. With averageInColumn the free width of each
 * row is shared out among its tags, so every row spans the whole width.
 */
class ZFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    fun interface OnTagClickListener {
        fun onTagClick(view: View, index: Int)
    }

    private var mAverageInColumn = false
    private var mOnTagClickListener: OnTagClickListener? = null

    /** Child indexes that start a row, from the last measure. */
    private val mRowStarts = ArrayList<Int>()

    fun setAverageInColumn(average: Boolean) {
        mAverageInColumn = average
        requestLayout()
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        mOnTagClickListener = listener
    }

    /** Shows one tag per text, replacing the tags shown before. */
    fun setmDatas(datas: List<String>) {
        // The old tags are removed first, so the index given to the listener matches the tag's
        // position in the new list.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        datas.forEachIndexed { index, text ->
            val tag = BlistItemsPlaySearchBinding.inflate(inflater, this, false).root
            tag.text = text
            // The listener is read at click time, so one set after setmDatas still receives the
            // taps.
            tag.setOnClickListener { mOnTagClickListener?.onTagClick(it, index) }
            addView(tag)
        }
    }

    /**
     * All three generators produce MarginLayoutParams, because outerWidth and outerHeight cast to
     * that type.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?) = p is MarginLayoutParams

    private fun outerWidth(child: View): Int {
        val lp = child.layoutParams as MarginLayoutParams
        return child.measuredWidth + lp.leftMargin + lp.rightMargin
    }

    private fun outerHeight(child: View): Int {
        val lp = child.layoutParams as MarginLayoutParams
        return child.measuredHeight + lp.topMargin + lp.bottomMargin
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding is taken off the available width. The view itself always reports the full spec
        // width, whatever its children need.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        mRowStarts.clear()
        var rowWidth = 0
        var rowHeight = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            // A child starts a new row when it is the first visible one or would push the row past
            // maxWidth. With maxWidth 300 and outer widths 120, 120 and 100, rows start at
            // children 0 and 2. A child wider than maxWidth ends up alone in its row.
            if (mRowStarts.isEmpty() || rowWidth + outerWidth(child) > maxWidth) {
                // A finished row's height is added only when the next row starts. The last row is
                // added after the loop.
                height += rowHeight
                mRowStarts.add(i)
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += outerWidth(child)
            rowHeight = maxOf(rowHeight, outerHeight(child))
        }
        height += rowHeight + paddingTop + paddingBottom
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Uses the mRowStarts filled by the preceding measure. GONE children inside a row's index
        // range are filtered out here.
        val maxWidth = width - paddingLeft - paddingRight
        var top = paddingTop
        mRowStarts.forEachIndexed { row, start ->
            val end = if (row + 1 < mRowStarts.size) mRowStarts[row + 1] else childCount
            val children = (start until end).map { getChildAt(it) }.filter { it.visibility != GONE }
            val used = children.sumOf { outerWidth(it) }
            // Continuing the example, row 0 has 300 − 240 = 60 spare, so each of its two tags
            // grows by 30, and row 1's single tag grows by 200. Integer division can leave a few
            // pixels unused at the right.
            val extra = if (mAverageInColumn && children.isNotEmpty()) (maxWidth - used) / children.size else 0
            var left = paddingLeft
            var rowHeight = 0
            children.forEach { child ->
                val lp = child.layoutParams as MarginLayoutParams
                // A negative share, from a lone tag wider than the row, is clamped to 0, so the
                // tag keeps its measured width.
                val childWidth = child.measuredWidth + maxOf(extra, 0)
                if (childWidth != child.measuredWidth) {
                    // A widened tag is measured again at its new exact width and its old height,
                    // so its content lays out at the size it will be given.
                    child.measure(
                        MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.measuredHeight, MeasureSpec.EXACTLY)
                    )
                }
                child.layout(
                    left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + childWidth, top + lp.topMargin + child.measuredHeight
                )
                left += childWidth + lp.leftMargin + lp.rightMargin
                rowHeight = maxOf(rowHeight, outerHeight(child))
            }
            top += rowHeight
        }
    }
}
