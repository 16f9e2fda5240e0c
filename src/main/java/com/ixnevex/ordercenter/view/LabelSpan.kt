/*
 * Draws a fixed string in place of the spanned text, using its own text size and colour inside a
 * rounded outline of the same colour. getSize measures the string plus paddings and margins and
 * keeps that width in a field. draw then reuses that width for both the outline and the
 * text-centring box, so draw relies on getSize having run first.
 */
package com.ixnevex.ordercenter.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.abs

class LabelSpan constructor(private val content: String,
                            sizePx: Float,
                            color: Int,
                            private val corners: Float = 0f,
                            val borderWidth: Float = 2f,
                            private val marginStart: Int = 0,
                            private val marginEnd: Int = 0,
                            private val paddingStart: Int = 12,
                            private val paddingEnd: Int = 12) :
        ReplacementSpan() {


    private val mTxtPaint: Paint by lazy {
        Paint().apply {
            textSize = sizePx
            this.color = color
            isAntiAlias = true
        }
    }

    private val mBgPaint: Paint by lazy {
        Paint().apply {
            this.color = color
            style = Paint.Style.STROKE
            this.strokeWidth = borderWidth
            isAntiAlias = true
        }
    }

    private val mRect: RectF by lazy {
        RectF()
    }

    /**
     * Width last returned by getSize; it stays zero until getSize runs.
     */
    private var mLabelWidth = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        mLabelWidth = 0
        mLabelWidth = (mTxtPaint.measureText(content).toInt()) + paddingStart + paddingEnd + marginStart + marginEnd
        return mLabelWidth
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val fontMetrics = paint.fontMetrics

        val mapW = borderWidth / 2f
        // The outline spans the host line's ascent to descent and is inset by half the stroke, so
        // the stroke stays inside the measured width.
        mRect.set(x + marginStart + mapW, y - abs(fontMetrics.ascent) + mapW, x + mLabelWidth - mapW - marginEnd, y + abs(fontMetrics.descent) - mapW)
        canvas.drawRoundRect(mRect, corners, corners, mBgPaint)

        mRect.set(x, y - abs(fontMetrics.ascent), x + mLabelWidth, y + abs(fontMetrics.descent))

        val txtMetrics = mTxtPaint.fontMetrics
        val txtHeight = txtMetrics.descent - txtMetrics.ascent
        // Centres the label text in the box: with a box height of 40, ascent -15 and descent 5,
        // deltY is 10 + 5 = 15, so the text sits 10px from each edge.
        val deltY = (mRect.bottom - mRect.top - txtHeight) / 2 + abs(txtMetrics.descent)
        val baseline = mRect.bottom - deltY

        canvas.drawText(content, x + marginStart + paddingStart, baseline, mTxtPaint)
    }

}
