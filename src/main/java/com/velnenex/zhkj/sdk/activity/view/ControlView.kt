/*
 * Turns touch input into a joystick-style direction and speed command, and draws the control pad.
 * The touch listener moves the knob centre, clamps it to a circle, and stores `degreesCmd` and
 * `speed`. A background thread reports that pair to the registered callback every 5 ms while a
 * command is active. `onMeasure` debounces size changes, and `calcRadius` then sets the radii and
 * starts decoding the bitmaps on another thread. `onDraw` stays blank until that decode sets
 * `resourceInit`.
 */
package com.velnenex.zhkj.sdk.activity.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.velnenex.zhkj.sdk.R

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ControlView : View {
    companion object {
        /**
         * Called on the "ControlViewSendCMD" thread, not the main thread; `degree` is 0–360
         * measured clockwise on screen from the right, and `speed` is at most 1.5.
         */
        fun interface OnCallBack {
            fun onCallBack(degree: Int, speed: Float)
        }
    }

    private var mPaint = Paint()
    private var myCallBack: OnCallBack? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private lateinit var mBackImg: Bitmap
    private lateinit var mTouchIcon: Bitmap
    private lateinit var mShadowIcon: Bitmap
    /**
     * Set last by the decode thread, so `onDraw` can tell whether all three lateinit bitmaps are
     * assigned.
     */
    private var resourceInit = false
    private var centerX = 0F
    private var centerY = 0F
    /**
     * Stays 0 until `calcRadius` runs, which keeps the touch guard below false so no commands are
     * produced before layout settles.
     */
    private var outRadius = 0F
    private var innerRadius = 0F
    private val cmdIconSize = 32
    private var showCmdIcon = false
    private var degreesCmd = 0
    private var isStop = false
    private var speed: Float = 1F
    private var isTouch = false

    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attr: AttributeSet) : this(context, attr, -1)
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        this.setOnTouchListener { _, event ->
            val eX = event.x
            val eY = event.y
            // Cleared on every event, so a touch inside the dead zone or a release stops the
            // sender loop from reporting.
            showCmdIcon = false
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                    centerX = eX
                    centerY = eY
                    val distance = getDistance(eX, eY, viewWidth / 2, viewHeight / 2)
                    // `outRadius - innerRadius` is the knob's travel radius; movement under an
                    // eighth of it is a dead zone.
                    if (outRadius > innerRadius && distance > (outRadius - innerRadius) / 8) {
                        showCmdIcon = true
                        // Taken from the raw finger distance before clamping, so it keeps growing
                        // past 1 outside the ring, e.g. 126 px over an 84 px travel gives 1.5.
                        speed = 1 * 1.0F * distance / (outRadius-innerRadius)
                        val isOut = distance > (outRadius - innerRadius)
                        // `atan` of dx/dy only covers -90°..90°, so the branches below use the
                        // sign of the angle and the side of the centre to recover the full circle;
                        // dy = 0 gives ±infinity and thus ±90°.
                        val angle = atan((centerX - viewWidth / 2) / (centerY - viewHeight / 2)) //圆心到目标点的角度
                        val x = (outRadius - innerRadius) * sin(angle)//扇形坐标系中主图标的XY, 其中心点对应控制盘的中心
                        val y = (outRadius - innerRadius) * cos(angle)//扇形坐标系中主图标的X正向对应控制盘右侧
                        // Right of centre yields 0, straight down 90 and left 180; straight up
                        // gives dx/dy = -0 and lands at 270 through the else branch; down-right at
                        // 45° gives atan(1) = 45° and 90 − 45 = 45.
                        if (angle > 0 || (angle == 0F && centerY < viewHeight / 2)) {
                            if (centerX > viewWidth / 2) {
                                if (isOut) {
                                    centerX = (viewWidth / 2 + abs(x))// 右侧扇形圈中心点为原点, 求出实际中心点应在主控区域的位置
                                    centerY = (viewHeight / 2 + abs(y))
                                }
                                degreesCmd = (90 - angle * 180 / PI).toInt()// 由于沿着触摸点将主图标移动到x轴正向(因为扇形是以x正向为起点的).逆向旋转的度数
                            } else {
                                if (isOut) {
                                    centerX = (viewWidth / 2 - abs(x))//左侧圈中心点为原点,计算原坐标
                                    centerY = (viewHeight / 2 - abs(y))
                                }
                                degreesCmd = (270 - angle * 180 / PI).toInt()//顺向旋转的角度
                            }
                        } else {
                            if (centerX > viewWidth / 2) {
                                if (isOut) {
                                    centerX = (viewWidth / 2 + abs(x))
                                    centerY = (viewHeight / 2 - abs(y))
                                }
                                degreesCmd = (270 + abs(angle) * 180 / PI).toInt()//顺向旋转
                            } else {
                                if (isOut) {
                                    centerX = (viewWidth / 2 - abs(x))
                                    centerY = (viewHeight / 2 + abs(y))
                                }
                                degreesCmd = (90 + abs(angle) * 180 / PI).toInt()//逆向旋转
                            }
                        }
                    }
                }
                // Release snaps the knob back to the view centre; `showCmdIcon` was already
                // cleared above, which stops sending.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isTouch = false
                    centerX = (viewWidth / 2).toFloat()
                    centerY = (viewHeight / 2).toFloat()
                    invalidate()
                    return@setOnTouchListener true
                }
                else -> {
                    invalidate()
                    return@setOnTouchListener true
                }
            }
            invalidate()
            return@setOnTouchListener true
        }
        // Polls the shared fields rather than reacting to events, so the callback keeps repeating
        // the last command every 5 ms until release or `destory`.
        Thread(Runnable {
            while (!isStop) {
                if (showCmdIcon) {
                    var sendSpeed = speed
                    // Only the value sent is capped; the stored `speed` is left as is.
                    if (sendSpeed > 1.5) {
                        sendSpeed = 1.5F
                    }
                    myCallBack?.onCallBack(degreesCmd, sendSpeed)
                }
                Thread.sleep(5)
            }
        }, "ControlViewSendCMD").start()
    }

    private fun calcRadius() {
        val width = viewWidth
        val height = viewHeight
        // A 400×400 view gives outRadius 168 and innerRadius 84, so the knob travels 84 px and the
        // dead zone is 10.5 px.
        outRadius = ((if (width < height) width else height) / 2 - cmdIconSize).toFloat()
        innerRadius = outRadius / 2
        centerX = width / 2F
        centerY = height / 2F
        // Each run starts a new decode thread, which is why `onMeasure` debounces the calls to
        // this method.
        initResource()
    }

    fun setCallBack(callBack: OnCallBack) {
        myCallBack = callBack
    }

    private fun drawTouchCircle(canvas: Canvas, mPaint: Paint) {
        // The knob bitmap is viewWidth/2 square, so offsetting by a quarter width centres it on
        // the touch point.
        canvas.drawBitmap(mTouchIcon, (centerX - viewWidth / 4), (centerY - viewWidth / 4), mPaint)
    }

    private fun getDistance(aX: Float, aY: Float, bX: Int, bY: Int): Float {
        val dX = (aX - bX).toDouble().pow(2.toDouble()).toFloat()
        val dY = (aY - bY).toDouble().pow(2.toDouble()).toFloat()
        return sqrt((dX + dY).toDouble()).toFloat()
    }

    private fun initResource() {
        val t1 = Thread(Runnable {
            // the same options are reused for every bitmap; the sample size is reset before each bounds pass
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // The bounds-only pass reads `outWidth` without allocating pixels.
            BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.bg_control, options)
            var w = viewWidth
            var h = w
            var actWidth = options.outWidth
            if (actWidth > w) {
                // Integer ratio, e.g. a 1000 px wide source in a 400 px view gives 2; the smaller
                // decode is then scaled to the exact target size.
                options.inSampleSize = actWidth / w
            }
            options.inJustDecodeBounds = false
            mBackImg = BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.bg_control, options)
            // Both the background and the shadow are made viewWidth square, whatever the view
            // height is.
            mBackImg = Bitmap.createScaledBitmap(mBackImg, w, h, true)
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.ic_touch, options)
            h = viewWidth / 2
            w = h
            actWidth = options.outWidth
            if (actWidth > w) {
                options.inSampleSize = actWidth / w
            }
            options.inJustDecodeBounds = false
            mTouchIcon = BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.ic_touch, options)
            mTouchIcon = Bitmap.createScaledBitmap(mTouchIcon, w, h, true)
            options.inJustDecodeBounds = true
            options.inSampleSize = 1
            BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.shadow_control, options)
            w = viewWidth
            h = w
            actWidth = options.outWidth
            if (actWidth > w) {
                options.inSampleSize = actWidth / w
            }
            options.inJustDecodeBounds = false
            mShadowIcon = BitmapFactoryInstrumentation.decodeResource(this.resources, R.mipmap.shadow_control, options)
            mShadowIcon = Bitmap.createScaledBitmap(mShadowIcon, w, h, true)
            // Flagged only after every bitmap is assigned; `postInvalidate` is used because this
            // runs off the UI thread.
            resourceInit = true
            postInvalidate()
        }, "ControlResInit")
        t1.start()
    }

    fun destory() {
        isStop = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Without this guard, drawing before the decode finishes would read unassigned lateinit
        // bitmaps.
        if (!resourceInit) return
        if (canvas != null) {
            mPaint.clearShadowLayer()
            canvas.drawBitmap(mBackImg, 0F, 0F, mPaint)
            // A disabled view shows only the background.
            if (!isEnabled) return
            val pointD = getDistance(centerX, centerY, viewWidth / 2, viewHeight / 2)
            // The shadow fades in with the knob's offset: 50 px in a 400 px view gives
            // 50/400·4·255 = 127, and full opacity is reached at a quarter width.
            val shadowAlpha = (pointD * 1.0F / viewWidth * 4 * 255).toInt()//颜色深度
            mPaint.alpha = shadowAlpha //淡入
            if (showCmdIcon) {
                // The canvas is turned by the command angle plus a fixed 135°, drawn and turned
                // back, so the later knob and ring are drawn unrotated.
                canvas.rotate((degreesCmd + 135).toFloat(), (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
                canvas.drawBitmap(mShadowIcon, 0F, 0F, mPaint)
                canvas.rotate((-degreesCmd - 135).toFloat(), (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
            }
            mPaint.alpha = 255
            drawTouchCircle(canvas, mPaint)
            if (isTouch) {
                mPaint.style = Paint.Style.STROKE
                mPaint.color = Color.RED
                // While touched, a red outline is drawn 10 px inside the knob edge; the paint
                // keeps this style and colour afterwards.
                canvas.drawCircle(centerX, centerY, (viewWidth / 4 - 10).toFloat(), mPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Any pending message is replaced, so `calcRadius` runs on the main looper once, 1 s after
        // the last measure pass.
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0)
        }
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
        calcRadius()
        true
    })
}
