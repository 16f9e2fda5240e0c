/*
 * Draws a colored parallelogram behind a LinearLayout's children by painting it in dispatchDraw
 * before the children draw. Slant, corner radius, colors and a padding flag come from XML
 * attributes in init. The corners and angle setters redraw the view, and equal start and end
 * colors give a solid fill rather than a gradient.
 */
package com.ixnevex.fc.component.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.ixnevex.fc.component.core.R
import kotlin.math.tan

/**
 *
 * @description 针对视频标签类型绘制底色
 */
class VideoTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var mEffects: CornerPathEffect? = null
    /**
     * Dropping the cached effect and invalidating makes the next dispatchDraw use the new radius.
     */
    var corners = 0.0f
        set(value) {
            this.mEffects = null
            field = value
            invalidate()
        }
    private val mBgPaint: Paint
    private val mBgPath: Path

    @ColorInt
    var startColor: Int = 0x66000000
    @ColorInt
    var endColor: Int = 0x66000000

    private var angle = 90.0
        set(value) {
            field = value
            invalidate()
        }

    private var mNeedPadding = false

    init {
        mBgPaint = Paint()
        mBgPath = Path()
        val array = context.obtainStyledAttributes(attrs, R.styleable.core_VideoTagLayout)
        angle =
            array.getFloat(R.styleable.core_VideoTagLayout_core_vtl_angle, 90.0f).toDouble()
        corners =
            array.getDimensionPixelSize(R.styleable.core_VideoTagLayout_core_vtl_corners, 4)
                .toFloat()
        startColor =
            array.getColor(R.styleable.core_VideoTagLayout_core_vtl_start_color, startColor)
        endColor =
            array.getColor(R.styleable.core_VideoTagLayout_core_vtl_end_color, endColor)
        mNeedPadding =
            array.getBoolean(R.styleable.core_VideoTagLayout_core_vtl_need_padding, false)
        array.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawParallelogram(canvas)
        super.dispatchDraw(canvas)
    }

    private fun drawParallelogram(canvas: Canvas) {
        var paddingLeft = 0f
        var paddingRight = 0f
        var paddingTop = 0f
        var paddingBottom = 0f
        // When mNeedPadding is false the shape is inset by the view's padding; when true the
        // insets stay 0 and the shape fills the whole view.
        if (!mNeedPadding) {
            paddingLeft = this.paddingLeft.toFloat()
            paddingRight = this.paddingRight.toFloat()
            paddingTop = this.paddingTop.toFloat()
            paddingBottom = this.paddingBottom.toFloat()
        }
        val width = width.toFloat()
        val height = height.toFloat()
        mBgPaint.reset()
        mBgPath.reset()
        mBgPaint.isAntiAlias = true
        // The gradient runs across the full width regardless of padding; with equal colors a plain
        // color avoids building a shader.
        if (startColor != endColor) {
            val shader =
                LinearGradient(0.0f, 0.0f, width, 0.0f, startColor, endColor, Shader.TileMode.CLAMP)
            mBgPaint.shader = shader
        } else {
            mBgPaint.color = startColor
        }
        var skewWidth = 0.0f
        if (angle < 90.0 && angle > 0.0) {
            // Only the height inside the padding sets the slant: height 50 with top and bottom
            // padding of 5 at angle 45 gives 40 px.
            skewWidth = ((height - paddingTop - paddingBottom) / tan(Math.PI * angle / 180.0)).toFloat()
            if (mEffects == null) {
                mEffects = CornerPathEffect(corners)
            }
            mBgPaint.pathEffect = mEffects
        }
        // Vertices go top-left, bottom-left, bottom-right, top-right, so the top edge is shifted
        // right by skewWidth and the shape leans right.
        mBgPath.moveTo(skewWidth + paddingLeft, paddingTop)
        mBgPath.lineTo(paddingLeft, height - paddingBottom)
        mBgPath.lineTo(width - paddingRight - skewWidth, height - paddingBottom)
        mBgPath.lineTo(width - paddingRight, paddingTop)
        mBgPath.close()
        canvas.drawPath(mBgPath, mBgPaint)
    }

}
