/*
 * Paints a gradient parallelogram behind the text by drawing the shape in onDraw before the
 * superclass draws the text over it. The slant comes from angle, which init reads from XML
 * attributes along with corners and both colors. Angles outside the open range 0 to 90 give a
 * plain rectangle.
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
import androidx.annotation.ColorInt
import com.ixnevex.fc.component.core.R
import kotlin.math.tan

/**
 *
 * @description 自定义标签文本框
 */
class TagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
    private var mEffects: CornerPathEffect? = null
    private val mBgPaint: Paint
    private val mBgPath: Path
    var corners = 0.0f
        set(value) {
            this.mEffects = null
            field = value
        }
    @ColorInt
    var startColor: Int = -0x1ad2d3
    @ColorInt
    var endColor: Int = -0x5ae8e3
    private var angle = 90.0


    init {
        mBgPaint = Paint()
        mBgPath = Path()
        val array = context.obtainStyledAttributes(attrs, R.styleable.core_TagTextView)
        angle =
            array.getFloat(R.styleable.core_TagTextView_core_ttv_angle, 90.0f).toDouble()
        corners =
            array.getDimensionPixelSize(R.styleable.core_TagTextView_core_ttv_corners, 4).toFloat()
        startColor = array.getColor(R.styleable.core_TagTextView_core_ttv_start_color, startColor)
        endColor = array.getColor(R.styleable.core_TagTextView_core_ttv_end_color, endColor)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        drawParallelogram(canvas)
        super.onDraw(canvas)
    }

    private fun drawParallelogram(canvas: Canvas) {
        val width = width.toFloat()
        val height = height.toFloat()
        // reset clears the previous shader and path effect, so both are set again on every draw.
        mBgPaint.reset()
        mBgPath.reset()
        mBgPaint.isAntiAlias = true
        var skewWidth = 0.0f
        if (angle < 90.0 && angle > 0.0) {
            // Horizontal offset of the slanted sides: angle 45 with height 40 gives 40 / tan(45°)
            // = 40 px, so the top edge spans 40 to width and the bottom edge spans 0 to width -
            // 40.
            skewWidth = (height / tan(Math.PI * angle / 180.0)).toFloat()
            if (mEffects == null) {
                mEffects = CornerPathEffect(corners)
            }
            mBgPaint.pathEffect = mEffects
        }
        val shader =
            LinearGradient(0.0f, 0.0f, width, 0.0f, startColor, endColor, Shader.TileMode.CLAMP)
        mBgPaint.shader = shader
        mBgPath.moveTo(skewWidth, 0.0f)
        mBgPath.lineTo(0.0f, height)
        mBgPath.lineTo(width - skewWidth, height)
        mBgPath.lineTo(width, 0.0f)
        mBgPath.close()
        canvas.drawPath(mBgPath, mBgPaint)
    }
}
