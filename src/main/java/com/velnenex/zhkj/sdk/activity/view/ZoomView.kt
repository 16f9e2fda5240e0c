/*
 * Renders a rotary zoom dial and turns finger rotation around it into a zoom value for a listener.
 * The touch listener records the angle at touch-down and the latest move angle. A background
 * thread started at construction steps a rotation delta toward the finger, derives the zoom level
 * from it and reports it every 5 ms. It runs until destory() is called. onMeasure debounces bitmap
 * loading, and onDraw stays blank until that loading has set resourceInit.
 */
package com.velnenex.zhkj.sdk.activity.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.velnenex.zhkj.sdk.R
import kotlin.math.abs
import kotlin.math.atan

class ZoomView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defRes: Int = -1) : View(ctx, attrs, defRes) {
    private val mPaint = Paint()
    private var viewWidth = 0
    private var viewHeight = 0
    private var mPointX = 0.toFloat()
    private var mPointY = 0.toFloat()
    private var mIsScroll = false
    private var resourceInit = false
    private var doDraw: Boolean = false
    private var mDownAngle = -1f
    private var mToAngle = -1f
    private var mDeltaAngle = 0f
    /**
     * Rotation moves in whole steps of this many degrees, and 25 steps map to a zoom level of 255.
     */
    private var mStepAngle = 3.6f
    private lateinit var mBgZoomBmp: Bitmap
    private lateinit var mIcZoomBmp: Bitmap
    private lateinit var mZoomInIcon: Bitmap
    private lateinit var mZoomOutIcon: Bitmap
    private lateinit var mZoomInIconSelected: Bitmap
    private lateinit var mZoomOutIconSelected: Bitmap
    private var isStop = false
    private var listener : ZoomListener? = null
    private var mZoomLevel = 0

    /**
     * Every message runs initResource on the main looper, and the decoding itself then moves to
     * its own thread.
     */
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        initResource()
        true
    })

    /**
     * Each pass moves mDeltaAngle by at most one step, so the dial trails the finger and stops
     * less than one step short of it. For example, a down angle of 30 and a move angle of 75 give
     * 12 steps, which is 43.2 degrees. The remaining 1.8 is below the step and is left.
     */
    private val mScrollThread = Runnable {
        while (!isStop) {
            // Nothing happens until the first ACTION_MOVE has set mToAngle, because ACTION_DOWN
            // alone leaves it at -1.
            if (mIsScroll && mToAngle != -1f) {
                val offset = mToAngle - mDownAngle - mDeltaAngle
                if (abs(offset) >= mStepAngle) {
                    if (offset > 0) {
                        mDeltaAngle += mStepAngle
                    } else {
                        mDeltaAngle -= mStepAngle
                    }
                }
                // For example, a delta of 36 degrees is 10 steps, which is 0.4 of 25 steps and a
                // level of about 102. The listener then gets about 0.4. Negative rotation gives
                // negative values.
                mZoomLevel = ((mDeltaAngle / mStepAngle / 25) * 255).toInt()
                listener?.onZoomListener(mZoomLevel * 1f / 255)
            }
            Thread.sleep(5)
        }
    }

    init {
        Thread(mScrollThread, "ZoomViewSendCMD").start()
        setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_MOVE -> {
                    // Only the target angle is updated here, and the thread moves the dial toward
                    // it.
                    mToAngle = getAngle(event.x, event.y)
                }
                MotionEvent.ACTION_DOWN -> {
                    mPointX = event.x
                    mPointY = event.y
                    mDownAngle = getAngle(mPointX, mPointY)
                    mIsScroll = true;
                }
                // After this reset mIsScroll is false, so the thread makes no more listener calls
                // and the last reported value is not followed by a zero.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    mDeltaAngle = 0f
                    mDownAngle = -1f
                    mToAngle = -1f
                    mZoomLevel = 0
                    mIsScroll = false
                }
            }
            // Redraws happen only on touch events, because the thread changes mDeltaAngle without
            // invalidating.
            invalidate()
            true
        }
    }

    /**
     * Measures the angle from straight up about the point (viewHeight/2, viewHeight/2), using
     * absolute offsets, so the left and right sides give the same value in the range 0 to 180. A
     * point above the centre gives 0, a point level with the centre gives 90 and a point below it
     * gives 180. On an exception it also returns 90.
     */
    private fun getAngle(x: Float, y: Float): Float {
        try {
            val centerX = viewHeight / 2
            val centerY = viewHeight / 2
            val dx = abs(centerX - x).toDouble()
            val dy = abs(centerY - y).toDouble()
            return if (dy != 0.0)
                ((if (y > centerY) Math.PI - atan(dx / dy) else atan(dx / dy)) * 180 / Math.PI).toFloat()
            else
                90f
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 90f
    }

    /**
     * Ends the loop in mScrollThread, and no more listener calls follow.
     */
    fun destory() {
        isStop = true
        mIsScroll = false
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Skips drawing until every lateinit bitmap has been assigned.
        if (!resourceInit) return
        canvas?.run {
            if (mDeltaAngle != 0f)
                // Only the background turns with the rotation, and the second rotate undoes it so
                // the indicator and icons stay upright.
                rotate(-mDeltaAngle, (viewHeight / 2).toFloat(), (viewHeight / 2).toFloat())
            drawBitmap(mBgZoomBmp, 0f, 0f, mPaint)
            if (mDeltaAngle != 0f)
                rotate(mDeltaAngle, (viewHeight / 2).toFloat(), (viewHeight / 2).toFloat())
            drawBitmap(mIcZoomBmp, 0f, 0f, mPaint)
            drawBitmap(mZoomInIcon, viewWidth * 1f - mZoomInIcon.width, viewHeight * 0.22f, mPaint)
            drawBitmap(mZoomOutIcon, viewWidth * 1f - mZoomInIcon.width, viewHeight * 0.78f, mPaint)
            if (mZoomLevel < 0) {
                // For example, a level of -102 gives an alpha of 165, and any magnitude of 192 or
                // more is clamped to 255.
                val alpha = abs(mZoomLevel) + 63 // 亮度0~255
                mPaint.alpha = if (alpha > 255) 255 else alpha
                drawBitmap(mZoomInIconSelected, viewWidth * 1f - mZoomInIcon.width, viewHeight * 0.22f, mPaint)
            } else if (mZoomLevel > 0) {
                val alpha = abs(mZoomLevel) + 63
                mPaint.alpha = if (alpha > 255) 255 else alpha
                drawBitmap(mZoomOutIconSelected, viewWidth * 1f - mZoomInIcon.width, viewHeight * 0.78f, mPaint)
            }
            // mPaint is shared by every drawBitmap call, so its alpha is restored before the next
            // frame.
            mPaint.alpha = 255
        }
        doDraw = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Each measure pass restarts the 1-second timer, so bitmaps load only once measuring has
        // stopped for a second, using the latest size.
        if (mHandler.hasMessages(0))
            mHandler.removeMessages(0)
        mHandler.sendEmptyMessageDelayed(0, 1000L)
    }

    private fun initResource() {
        Thread(Runnable {
            val op = BitmapFactory.Options()
            op.inJustDecodeBounds = true
            // Reads only the bounds so inSampleSize can shrink the real decode. For example, a
            // source 1000 high in a view 300 high gives a sample size of 3.
            BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.bg_zoom, op)

            val bgHeight = viewHeight
            val srcHeight = op.outHeight
            if (srcHeight > bgHeight) {
                op.inSampleSize = srcHeight / bgHeight
            }
            op.inJustDecodeBounds = false
            mBgZoomBmp = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.bg_zoom, op)
            // The background is scaled to a square of side viewHeight to match the rotation centre
            // used in onDraw.
            mBgZoomBmp = Bitmap.createScaledBitmap(mBgZoomBmp, bgHeight, bgHeight, true)


            op.inJustDecodeBounds = true
            op.inSampleSize = 1
            BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom, op)
            // The height-to-width ratio keeps the indicator's aspect. For example, a 400×200
            // source in a view 300 high becomes 150×300.
            val ratio = op.outHeight * 1f / op.outWidth
            val icHeight = viewHeight
            val bmpHeight = op.outHeight
            if (bmpHeight > icHeight) {
                op.inSampleSize = bmpHeight / icHeight
            }
            op.inJustDecodeBounds = false
            mIcZoomBmp = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom, op)
            mIcZoomBmp = Bitmap.createScaledBitmap(mIcZoomBmp, (icHeight / ratio).toInt(), icHeight, true)

            op.inJustDecodeBounds = true
            op.inSampleSize = 1
            BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom_in, op)
            // Icons are square at 6.7% of the view height, for example 20 px for a height of 300.
            // The sample size worked out from ic_zoom_in is reused for all four icons.
            val iconWidth = (viewHeight * 0.067).toInt()
            val iconSrcWidth = op.outWidth
            if (iconSrcWidth > iconWidth)
                op.inSampleSize = iconSrcWidth / iconWidth
            op.inJustDecodeBounds = false
            mZoomInIcon = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom_in, op)
            mZoomInIcon = Bitmap.createScaledBitmap(mZoomInIcon, iconWidth, iconWidth, true)
            mZoomOutIcon = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom_out, op)
            mZoomOutIcon = Bitmap.createScaledBitmap(mZoomOutIcon, iconWidth, iconWidth, true)

            mZoomInIconSelected = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom_in_selected, op)
            mZoomInIconSelected = Bitmap.createScaledBitmap(mZoomInIconSelected, iconWidth, iconWidth, true)
            mZoomOutIconSelected = BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_zoom_out_selected, op)
            mZoomOutIconSelected = Bitmap.createScaledBitmap(mZoomOutIconSelected, iconWidth, iconWidth, true)
            // This is set only after all six bitmaps are assigned, which keeps onDraw from
            // touching them early.
            resourceInit = true
            invalidate()
        }, "ZoomResInit").start()
    }

    /**
     * Receives the zoom level divided by 255, called from the background thread while the user is
     * rotating.
     */
    fun interface ZoomListener {
        fun onZoomListener(zoomLevel: Float)
    }

    fun setZoomListener(listener: ZoomListener) {
        this.listener = listener
    }
}
