/*
 * Draws a translucent dark overlay across the whole view and a red, glowing frame on top of it,
 * placed by fractions of the view size. `setXYW` stores the frame's left, top and size fractions
 * and asks for a redraw. `onMeasure` records the pixel size that those fractions are multiplied
 * by.
 */
package com.velnenex.zhkj.sdk.activity.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ZoomLocationView: View {
    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attr: AttributeSet) : this(context, attr, -1)
    private var mPaint = Paint()
    private var nowX =0F
    private var nowY =0F
    /**
     * The defaults 0, 0, 1 put the frame around the whole view.
     */
    private var nowW =1F
    private var viewWidth = 0
    private var viewHeight = 0
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) { }
    private fun dip2px(context: Context, dipValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel; at density 3, 2 dp gives 6.5, which becomes 6.
        return (dipValue * scale + 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint.clearShadowLayer()
        mPaint.style = Paint.Style.FILL
        mPaint.color = Color.BLACK
        // 51 of 255, about 20 % opacity.
        mPaint.alpha = 51
        canvas?.drawRect(0F,0F, viewWidth.toFloat(), viewHeight.toFloat(), mPaint)
        mPaint.style = Paint.Style.STROKE
        mPaint.color = Color.RED
        mPaint.strokeWidth = dip2px(context, 2F).toFloat()
        mPaint.setShadowLayer(dip2px(context, 16F).toFloat(), 0F, dip2px(context, 4F).toFloat(), Color.parseColor("#E52D2D"))
        // The size fraction is scaled by width and by height separately, so the frame is square
        // only in a square view; x=0.25, y=0.25, w=0.5 on 400×300 gives 100,75 to 300,225.
        canvas?.drawRect(viewWidth * nowX, viewHeight  * nowY, viewWidth * (nowX+nowW), viewHeight  * (nowY+nowW), mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        invalidate()
    }

    fun setXYW(x: Float, y:Float, w: Float){
        this.nowX = x
        this.nowY = y
        this.nowW = w
        // `postInvalidate` lets this setter be called from any thread.
        postInvalidate()
    }
}
