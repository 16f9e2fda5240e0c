/*
 * Lays out one full-size content view and one sliding drawer side by side, so that opening the
 * drawer pushes the content sideways by the same distance. Touch input reaches the views in two
 * ways. A ViewDragHelper with a ViewDragCallback handles ordinary drags of either view. When a
 * horizontal move starts over a scrollable child that is already at its edge, the layout takes the
 * gesture itself and moves the views through dragTo and dragUp. Each drawer's LayoutParams holds
 * its visible fraction (onScreen) and open flags; layout, drag callbacks, listener dispatch and
 * state saving all read and write them.
 */
package com.ixnevex.fc.component.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.customview.view.AbsSavedState
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Children are sorted by their layout_gravity. A child with NO_GRAVITY is the content view. A
 * child whose absolute gravity shares bits with START or END is the drawer. onMeasure throws for
 * any other child and for a second drawer.
 */
class DrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {
    companion object {
        private const val CHILDREN_DISALLOW_INTERCEPT = true
        private const val TAG = "DrawerLayout"
        const val LOCK_MODE_UNLOCKED = 0

        const val LOCK_MODE_LOCKED_CLOSED = 1

        const val LOCK_MODE_LOCKED_OPEN = 2

        const val STATE_IDLE = ViewDragHelper.STATE_IDLE

        const val STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING

        const val STATE_SETTLING = ViewDragHelper.STATE_SETTLING

        /**
         * Converted to pixels in init by multiplying with the screen density, then set as the
         * helper's minimum fling velocity.
         */
        private const val MIN_FLING_VELOCITY = 400 // dips per second

        /**
         * ViewDragHelper divides its default touch slop by this sensitivity, so 0.6 makes the slop
         * about 1.67 times larger before a drag is captured.
         */
        private const val TOUCH_SLOP_SENSITIVITY = 0.6f

        /**
         * 用于过滤水平拖动时上下的偏移量，当上下便宜量小于等于水平偏移量阈值时放过
         */
        private const val FILTRATE_VERTICAL = 1.05F
    }

    /**
     * 侧边栏lockMode，用于锁定侧边栏是否可以被拖动
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [LOCK_MODE_UNLOCKED, LOCK_MODE_LOCKED_CLOSED, LOCK_MODE_LOCKED_OPEN])
    private annotation class LockMode

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [STATE_IDLE, STATE_DRAGGING, STATE_SETTLING])
    private annotation class State


    /**
     * Last state reported to listeners; updateDrawerState notifies listeners only when a new state
     * differs from this.
     */
    private var mDrawerState: Int = 0

    // 是否第一次布局
    private var mFirstLayout = true

    /**
     * Notified in reverse index order, so a listener can remove itself during a callback without
     * the loop skipping the listeners before it.
     */
    private val mListeners = ArrayList<DrawerListener>()

    // 是否正在布局中。用于[requestLayout()中使用]
    private var mInLayout = false


    /**
     * One of the LOCK_MODE_* values; written only through the drawerLockMode setter and by
     * restored state.
     */
    @LockMode
    private var mLockMode = 0

    /**
     * Used by the helper and also called directly by dragTo, so manual drags and helper drags
     * share the same clamping and linked movement.
     */
    private val mDragCallback: ViewDragCallback

    private val mDragger: ViewDragHelper

    /**
     * These two bound the layout's own VelocityTracker in dragUp; the helper's fling minimum is
     * set separately from MIN_FLING_VELOCITY.
     */
    private var mMaxVelocity: Float

    private var mMinVelocity: Float

    /**
     * The drag callback must exist before createDragger, because the helper is created with it and
     * then stored back into it.
     */
    init {
        descendantFocusability = FOCUS_AFTER_DESCENDANTS

        val minVel = MIN_FLING_VELOCITY * resources.displayMetrics.density

        mDragCallback = ViewDragCallback()

        mDragger = createDragger(minVel, mDragCallback)

        val configuration = ViewConfiguration.get(context)
        mMaxVelocity = configuration.scaledMaximumFlingVelocity.toFloat()
        mMinVelocity = configuration.scaledMinimumFlingVelocity.toFloat()

        isFocusableInTouchMode = true
        // 不把多点触摸事件拆分分发给不同的子view
        isMotionEventSplittingEnabled = false
    }

    private fun createDragger(minVel: Float, callback: DrawerLayout.ViewDragCallback): ViewDragHelper {
        val helper = ViewDragHelper.create(this, TOUCH_SLOP_SENSITIVITY, callback)
        helper.minVelocity = minVel
        // The callback reads mViewDragHelper in onViewDragStateChanged and onViewReleased; it is
        // lateinit, so it must be set here before any touch arrives.
        callback.mViewDragHelper = helper
        return helper
    }

    /**
     * Positions every child from its stored onScreen fraction rather than from any earlier
     * position, so the drawer's open state survives relayouts.
     */
    @SuppressLint("RtlHardcoded")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // While this flag is set, requestLayout is ignored, so visibility changes made below do
        // not schedule another layout pass.
        mInLayout = true
        val width = r - l
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }

            val lp = child.layoutParams as LayoutParams

            // The content view is moved sideways by the drawer's visible width: positive for a
            // left drawer, negative for a right one.
            if (isContentView(child)) {
                val shift = contentShift()
                child.layout(
                    lp.leftMargin + shift,
                    lp.topMargin,
                    lp.leftMargin + shift + child.measuredWidth,
                    lp.topMargin + child.measuredHeight
                )
            } else {

                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val childLeft: Int
                val newOffset: Float


                // Left drawer, width 300, onScreen 0.5: childLeft = -300 + 150 = -150 and
                // newOffset = (300 - 150) / 300 = 0.5. For a right drawer in a 1080-wide layout,
                // childLeft = 930 and newOffset = (1080 - 930) / 300 = 0.5.
                if (isLeftDrawerViewGravity(child)) {
                    childLeft = -childWidth + (childWidth * lp.onScreen).toInt()
                    newOffset = (childWidth + childLeft).toFloat() / childWidth
                } else  {
                    childLeft = width - (childWidth * lp.onScreen).toInt()
                    newOffset = (width - childLeft).toFloat() / childWidth
                }

                // The visible pixels are truncated to an int, so the recomputed offset can differ
                // from the stored one. With onScreen 0.333 and width 300, 99.9 becomes 99 and
                // newOffset becomes 0.33. The stored value is then updated and listeners get an
                // onDrawerSlide.
                val changeOffset = newOffset != lp.onScreen

                val vgrav = lp.gravity and Gravity.VERTICAL_GRAVITY_MASK

                when (vgrav) {
                    Gravity.BOTTOM -> {
                        val height = b - t
                        child.layout(
                            childLeft, height - lp.bottomMargin - child.measuredHeight,
                            childLeft + childWidth, height - lp.bottomMargin
                        )
                    }
                    // The drawer is centered vertically, then pushed back inside the top or bottom
                    // margin if centering would overlap it.
                    Gravity.CENTER_VERTICAL -> {
                        val height = b - t
                        var childTop = (height - childHeight) / 2

                        if (childTop < lp.topMargin) {
                            childTop = lp.topMargin
                        } else if (childTop + childHeight > height - lp.bottomMargin) {
                            childTop = height - lp.bottomMargin - childHeight
                        }
                        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
                    }
                    else -> {
                        child.layout(
                            childLeft, lp.topMargin, childLeft + childWidth,
                            lp.topMargin + childHeight
                        )
                    }
                }

                if (changeOffset) {
                    setDrawerViewOffset(child, newOffset)
                }

                // A fully closed drawer is made INVISIBLE instead of GONE, so it is still measured
                // and keeps its width for later drags.
                val newVisibility = if (lp.onScreen > 0) View.VISIBLE else View.INVISIBLE
                if (child.visibility != newVisibility) {
                    child.visibility = newVisibility
                }
            }
        }
        // After the first pass, openDrawer and closeDrawer animate through the helper instead of
        // only setting onScreen.
        mInLayout = false
        mFirstLayout = false
    }

    /**
     * Uses the first non-GONE drawer it finds; returns 0 when there is none, so the content view
     * is placed at its left margin.
     */
    private fun contentShift(): Int {
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (c.visibility != View.GONE && isDrawerView(c)) {
                val s = (c.measuredWidth * (c.layoutParams as LayoutParams).onScreen).toInt()
                return if (isLeftDrawerViewGravity(c)) s else -s
            }
        }
        return 0
    }

    /**
     * The layout always takes the exact size it is given. The content view fills it minus its
     * margins, and the drawer is measured from its own layout_width and layout_height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Wrap-content or unspecified sizes are rejected with an exception instead of being
        // computed from the children.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw IllegalArgumentException("DrawerLayout must be measured with MeasureSpec.EXACTLY.")
        }

        setMeasuredDimension(widthSize, heightSize)

        var drawComplete = false
        val childCount = childCount


        for (i in 0 until childCount) {
            val child = getChildAt(i)

            if (child.visibility == View.GONE) {
                continue
            }
            val lp = child.layoutParams as LayoutParams
            if (isContentView(child)) {
                val contentWidthSpec = MeasureSpec.makeMeasureSpec(
                    widthSize - lp.leftMargin - lp.rightMargin,
                    MeasureSpec.EXACTLY
                )
                val contentHeightSpec = MeasureSpec.makeMeasureSpec(
                    heightSize - lp.topMargin - lp.bottomMargin,
                    MeasureSpec.EXACTLY
                )
                child.measure(contentWidthSpec, contentHeightSpec)
            } else if (isDrawerView(child)) {

                // The flag is set after the first drawer is measured, so a second visible drawer
                // throws. GONE drawers are skipped and are not counted.
                if (drawComplete) {
                    throw IllegalStateException("there is more than one drawer")
                }

                // getChildMeasureSpec lets MATCH_PARENT, WRAP_CONTENT or a fixed size apply to the
                // drawer, after subtracting its margins.
                val drawerWidthSpec = getChildMeasureSpec(
                    widthMeasureSpec,
                    lp.leftMargin + lp.rightMargin,
                    lp.width
                )
                val drawerHeightSpec = getChildMeasureSpec(
                    heightMeasureSpec,
                    lp.topMargin + lp.bottomMargin,
                    lp.height
                )
                child.measure(drawerWidthSpec, drawerHeightSpec)
                drawComplete = true
            } else {
                throw IllegalStateException(
                    "Child " + child + " at index " + i +
                            " does not have a valid layout_gravity - must be Gravity.LEFT, " +
                            "Gravity.RIGHT or Gravity.NO_GRAVITY"
                )
            }
        }
    }

    /**
     * Created on the first event of a gesture and recycled on ACTION_DOWN, UP and CANCEL; dragUp
     * reads it to pick the release velocity.
     */
    private var mVelocityTracker: VelocityTracker?=null

    private var mInitialMotionY= 0.0f

    private var mLastMotionX = 0.0F
    private var mLastMotionY = 0.0F

    private var mInitialMotionX = 0.0F

    /**
     * 子view是否请求了禁止拦截
     */
    private var mDisallowInterceptRequested = false

    /**
     * Set when a move over an edge-reached scrollable child is intercepted. From then on
     * onTouchEvent moves the views itself, and tryCaptureView refuses to let the helper capture.
     */
    private var mInterceptChildren = false


    /**
     * There are three reasons to intercept: the helper wants the gesture, a down lands on the
     * content view while the drawer is open or opening (so a tap can close it), or a horizontal
     * move should pass from a scrolling child to the drawer.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var interceptForOpen = false
        var interceptForTap = false

        // The helper is fed every event first, even if another branch decides the result, so its
        // own gesture tracking stays complete.
        val shouldInterceptByHelper = mDragger.shouldInterceptTouchEvent(ev)
        var shouldIntercept = false
        val action = ev.actionMasked
        trackVelocity(ev)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x
                val y = ev.y
                mInitialMotionX = x
                mInitialMotionY = y
                mLastMotionX = x
                mLastMotionY = y
                mDisallowInterceptRequested = false
                mInterceptChildren = false
                // Only an open or opening drawer makes a down on the content view worth
                // intercepting; otherwise no child lookup is done.
                val childView = if(isOpenAndOpening()) mDragger.findTopChildUnder(x.toInt(), y.toInt()) else null
                interceptForTap = childView != null && isContentView(childView)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                val dx = x - mLastMotionX
                val dy = y - mLastMotionY
                val originDx = x - mInitialMotionX
                val originDy = y - mInitialMotionY
                val slop = mDragger.touchSlop
                // A move qualifies only when the layout is unlocked, the step is mostly horizontal
                // and the finger has gone past the slop from the down point. For example, dx 10
                // and dy 9 pass because 9 × 1.05 = 9.45, while dy 10 fails at 10.5. The slop is
                // checked on squared distances, so no square root is needed.
                if (drawerLockMode == LOCK_MODE_UNLOCKED
                    && abs(dx) > 0
                    && abs(dx) > abs(dy*FILTRATE_VERTICAL)
                    && originDx * originDx + originDy * originDy > slop * slop
                ) {
                    // findDrawer throws when there is no drawer child, so a qualifying move
                    // requires one.
                    val drawer = findDrawer()
                    val leftGravity = isLeftDrawerViewGravity(drawer)
                    // Only moves toward opening count: rightward for a left drawer, leftward for a
                    // right drawer.
                    if (leftGravity && dx > 0 || !leftGravity && dx < 0) {
                        // The search starts with checkV false, so the layout itself is never
                        // returned. Only a descendant under the finger that has reached its edge
                        // in the finger's direction triggers the takeover.
                        val intercept = findInterceptAbsScrollView(this,false,  dx.toInt() , x.toInt(), y.toInt())  != null
                        logD("偏移量$dx, 存在需要拦截的滑动view ? $intercept")
                        if (!intercept) {
                            interceptForOpen = false
                        } else {
                            mInterceptChildren = true
                            interceptForOpen = true
                        }
                    }
                }
                mLastMotionX = x
                mLastMotionY = y
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                closeDrawers(true)
                mDisallowInterceptRequested = false
                mInterceptChildren = false
            }
        }
        // A true result from any of the three reasons sends the rest of the gesture to
        // onTouchEvent.
        shouldIntercept = shouldInterceptByHelper || interceptForTap || interceptForOpen

        logD("onInterceptTouchEvent:action = $action, return $shouldIntercept")
        return shouldIntercept
    }

    /**
     * Always returns true, so once the layout gets a gesture it receives every later event of it.
     * The helper sees each event first; the layout's own drag runs only while mInterceptChildren
     * is set.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        mDragger.processTouchEvent(ev)
        val action =ev.action and MotionEvent.ACTION_MASK
        trackVelocity(ev)
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.x
                val y = ev.y
                mInitialMotionX = x
                mInitialMotionY = y
                mLastMotionX = x
                mLastMotionY = y
                mDisallowInterceptRequested = false
                mInterceptChildren = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                val dx = x - mLastMotionX
                val dy = y - mLastMotionY

                // STATE_DRAGGING is passed on every move, but listeners hear about it only on the
                // first one, because updateDrawerState ignores a state that has not changed.
                if (mInterceptChildren) {
                    updateDrawerState(STATE_DRAGGING, findDrawer())
                    val child = mDragger.findTopChildUnder(x.toInt(), y.toInt())
                    if (child != null) {
                        // The per-move delta is applied to whichever child is under the finger.
                        // dragTo then clamps it and moves the other view along through
                        // onViewPositionChanged.
                        dragTo(child, (child.left + dx).toInt(), (child.top + dy).toInt(), dx.toInt(), dy.toInt())
                    }
                }
                mLastMotionX = x
                mLastMotionY = y
            }

            MotionEvent.ACTION_UP -> {
                val x = ev.x
                val y = ev.y
                // Without a takeover, a release either closes the drawer (for a tap) or is left to
                // the helper's settle logic.
                if (!mInterceptChildren) {
                    val touchSlop = mDragger.touchSlop
                    val touchedView = mDragger.findTopChildUnder(x.toInt(), y.toInt())

                    // 点击内容区域时关闭抽屉，抽屉被锁定打开时除外
                    val peekingOnly = (touchedView == null || !isContentView(touchedView)) || !(((x - mInitialMotionX) * (x - mInitialMotionX) + (y - mInitialMotionY) * (y - mInitialMotionY) < touchSlop * touchSlop) && drawerLockMode != LOCK_MODE_LOCKED_OPEN)

                    // peekingOnly is false only for a tap on the content view while unlocked or
                    // locked closed. Example: down at (100,200), up at (103,201), slop 24; 9 + 1 =
                    // 10 < 576, so closeDrawers(false) slides the drawer shut. When peekingOnly is
                    // true, closeDrawers skips every drawer.
                    closeDrawers(peekingOnly)
                } else {
                    // After a takeover, the layout decides open or close from its own velocity and
                    // the drawer's onScreen.
                    dragUp(mDragger.findTopChildUnder(x.toInt(), y.toInt()))

                }
                mDisallowInterceptRequested = false
                cancelVelocityTracker()

            }
            MotionEvent.ACTION_CANCEL -> {
                if (!mInterceptChildren) {
                    closeDrawers(true)
                } else {
                    dragUp(mDragger.findTopChildUnder(x.toInt(), y.toInt()))
                }
                mDisallowInterceptRequested = false
                mInterceptChildren = false
                cancelVelocityTracker()
            }
        }
        logD("onTouchEvent:action = $action, return true")
        return true
    }

    /**
     * Feeds both intercepted and directly handled events into one tracker; ACTION_DOWN starts a
     * fresh tracker so velocity never spans two gestures.
     */
    private fun trackVelocity(ev: MotionEvent) {
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_DOWN) {
            cancelVelocityTracker()
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain()
        }
        mVelocityTracker?.addMovement(ev)
    }

    /**
     * recycle returns the tracker to the system pool; clearing the field makes the next
     * trackVelocity obtain a new one.
     */
    private fun cancelVelocityTracker() {
        mVelocityTracker?.recycle()
        mVelocityTracker = null
    }

    /**
     * A child that forbids interception also calls this layout's closeDrawers with peekingOnly
     * true.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        isLeftDrawerViewGravity(findDrawer())
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        mDisallowInterceptRequested = disallowIntercept
        if (disallowIntercept) {
            closeDrawers(true)
        }
    }

    /**
     * Suppresses layout requests triggered by onLayout's own visibility changes; requests from
     * anywhere else pass through.
     */
    override fun requestLayout() {
        if (!mInLayout) {
            super.requestLayout()
        }
    }

    /**
     * Resetting mFirstLayout makes open and close calls made while detached set onScreen directly,
     * because no layout exists to animate from.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mFirstLayout = true

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mFirstLayout = true
    }

    /**
     * Tracking the back key's down while a drawer is visible lets onKeyUp handle it and keeps the
     * down from going to other handlers.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasVisibleDrawer()) {
            event?.startTracking()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val visibleDrawer = findVisibleDrawer()
            // Back closes the drawer with animation only when unlocked. It is still reported as
            // handled whenever a drawer is visible, so a locked-open drawer swallows back.
            if (visibleDrawer != null && drawerLockMode == LOCK_MODE_UNLOCKED) {
                closeDrawer(true)
            }
            return visibleDrawer != null
        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Per-child parameters. gravity decides the child's role, onScreen is the drawer's visible
     * fraction from 0 (closed) to 1 (fully open), and openState holds the FLAG_* bits.
     */
    class LayoutParams : MarginLayoutParams {
        var onScreen = 0f
        /**
         * FLAG_IS_OPENED is set and cleared only by the open and closed dispatchers and the
         * first-layout shortcuts. OPENING and CLOSING are ORed in when animations start and are
         * wiped when the next dispatch overwrites the value.
         */
        var openState = 0

        var gravity = 0

        companion object {
            const val FLAG_IS_OPENED = 0x1
            const val FLAG_IS_OPENING = 0x2
            const val FLAG_IS_CLOSING = 0x4
        }

        /**
         * Reads only android:layout_gravity from XML; margins and size come from
         * MarginLayoutParams.
         */
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs) {
            val a = c!!.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_gravity))
            gravity = a.getInt(0, Gravity.NO_GRAVITY)
            a.recycle()
        }

        constructor(width: Int, height: Int) : super(width, height)

        constructor(source: MarginLayoutParams) : super(source)

        constructor(source: LayoutParams) : super(source) {
            gravity = source.gravity
        }

        constructor(source: ViewGroup.LayoutParams?) : super(source)
    }


    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return LayoutParams(context, attrs)
    }

    @SuppressLint("RtlHardcoded")
    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return if (p is LayoutParams) {
            LayoutParams(p)
        } else if (p is MarginLayoutParams) {
            LayoutParams(p)
        } else {
            LayoutParams(p)
        }
    }

    /**
     * The default gravity is NO_GRAVITY, so a child added without parameters becomes content.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Parameters of any other type are replaced through generateLayoutParams, so every child can
     * be cast to LayoutParams in this class.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean {
        return p is LayoutParams && super.checkLayoutParams(p)
    }

    /**
     * Advances animations started by smoothSlideViewTo or settleCapturedViewAt one frame at a
     * time, and asks for another frame while the helper still has movement left.
     */
    override fun computeScroll() {
        if (mDragger.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }


    /**
     * Listeners are notified only when the fraction actually changes, so repeated equal offsets
     * from layout or drags fire nothing.
     */
    private fun setDrawerViewOffset(drawerView: View, slideOffset: Float) {
        val lp = drawerView.layoutParams as LayoutParams
        if (slideOffset == lp.onScreen) {
            return
        }
        lp.onScreen = slideOffset
        dispatchOnDrawerSlide(slideOffset)
    }

    private fun dispatchOnDrawerSlide(slideOffset: Float) {
        for (i in mListeners.indices.reversed()) {
            mListeners[i].onDrawerSlide(slideOffset)
        }
    }

    /**
     * Fires only if the drawer was marked opened, then clears every flag. A close of a drawer that
     * never reached fully open is therefore not reported.
     */
    private fun dispatchOnDrawerClosed(drawerView: View) {
        val lp = drawerView.layoutParams as LayoutParams
        if (lp.openState and LayoutParams.FLAG_IS_OPENED == LayoutParams.FLAG_IS_OPENED) {
            lp.openState =0
            for (i in mListeners.indices.reversed()) {
                mListeners[i].onDrawerClosed()
            }
        }
    }

    /**
     * The FLAG_IS_OPENED check makes repeated IDLE states at offset 1 report an open only once.
     * Setting the value replaces any OPENING or CLOSING bits.
     */
    private fun dispatchOnDrawerOpened(drawerView: View) {
        val lp = drawerView.layoutParams as LayoutParams
        if ((lp.openState and LayoutParams.FLAG_IS_OPENED) == 0) {
            lp.openState = LayoutParams.FLAG_IS_OPENED
            for (i in mListeners.indices.reversed()) {
                mListeners[i].onDrawerOpened()
            }
        }
    }


    // 非layoutGravity修饰的view就是content view
    private fun isContentView(child: View): Boolean {
        return (child.layoutParams as LayoutParams).gravity == Gravity.NO_GRAVITY
    }

    /**
     * Resolves START and END with the child's own layout direction, while
     * getDrawerViewAbsoluteGravity uses this layout's direction.
     */
    private fun isDrawerView(child: View): Boolean {
        val absGrav = GravityCompat.getAbsoluteGravity(
            (child.layoutParams as LayoutParams).gravity,
            ViewCompat.getLayoutDirection(child)
        )
        return (absGrav and Gravity.START) != 0 || (absGrav and Gravity.END) != 0
    }

    private fun isLeftDrawerViewGravity(child: View): Boolean {
        val absGrav = getDrawerViewAbsoluteGravity(child)
        return (absGrav and Gravity.LEFT) == Gravity.LEFT
    }

    /**
     * The result contains LEFT or RIGHT instead of START or END, so isLeftDrawerViewGravity can
     * test it directly.
     */
    private fun getDrawerViewAbsoluteGravity(drawerView: View): Int {
        val lp = drawerView.layoutParams as LayoutParams
        val gravity = lp.gravity
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this))
    }

    private fun hasVisibleDrawer(): Boolean {
        return findVisibleDrawer() != null
    }

    /**
     * Visible here means onScreen greater than 0, so a partly dragged drawer counts.
     */
    private fun findVisibleDrawer(): View? {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isDrawerView(child) && isDrawerVisible(child)) {
                return child
            }
        }
        return null
    }

    /**
     * Every caller relies on a drawer existing. Without one this throws instead of returning null.
     */
    private fun findDrawer(): View {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isDrawerView(child)) {
                return child
            }
        }
        throw IllegalArgumentException("can not find drawer")
    }


    private fun findContentView(): View {
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (isContentView(child)) {
                return child
            }
        }
        throw IllegalArgumentException("can not find content view")
    }

    /**
     * isDrawerView is checked first so that onScreen is read only from a drawer.
     */
    private fun isDrawerVisible(drawer: View): Boolean {
        if (!isDrawerView(drawer)) {
            throw IllegalArgumentException("View " + drawer + " is not a drawer")
        }
        return (drawer.layoutParams as LayoutParams).onScreen > 0
    }

    /**
     * True only when the drawer is visible and has reached fully open through
     * dispatchOnDrawerOpened or an early open before the first layout; a drawer that is only
     * opening returns false.
     */
    fun isOpened(): Boolean {

        val drawerView = findVisibleDrawer()
        if (drawerView == null) return false

        val lp = drawerView.layoutParams as? LayoutParams

        return lp != null && (lp.openState and LayoutParams.FLAG_IS_OPENED) == LayoutParams.FLAG_IS_OPENED
    }


    /**
     * Unlike isOpened, this also accepts a drawer whose open animation has started but not
     * finished.
     */
    private fun isOpenAndOpening(): Boolean {
        val drawerView = findVisibleDrawer()
        val lp = drawerView?.layoutParams as? LayoutParams
        return lp != null && ((lp.openState and LayoutParams.FLAG_IS_OPENED) == LayoutParams.FLAG_IS_OPENED ||  (lp.openState and LayoutParams.FLAG_IS_OPENING) == LayoutParams.FLAG_IS_OPENING)
    }

    /**
     * Open and closed callbacks are decided only when motion stops, and only at exact offsets. For
     * example, IDLE at 0.98 reports neither opened nor closed, just the state change.
     */
    private fun updateDrawerState(activeState: Int, activeDrawer: View?) {
        if (activeDrawer !=null && activeState == ViewDragHelper.STATE_IDLE) {
            val lp = activeDrawer.layoutParams as LayoutParams
            val onScreen = lp.onScreen
            if (onScreen == 0f) {
                dispatchOnDrawerClosed(activeDrawer)
            } else if (onScreen == 1F) {
                dispatchOnDrawerOpened(activeDrawer)
            }
        }
        // Listeners receive every distinct state in turn: IDLE, DRAGGING or SETTLING as the helper
        // or the manual drag reports them.
        if (activeState != mDrawerState) {
            mDrawerState = activeState
            for (i in mListeners.indices.reversed()) {
                mListeners[i].onDrawerStateChanged(activeState)
            }
        }
    }

    /**
     * Set a listener to be notified of drawer events.
     *
     * @param listener Listener to notify when drawer events occur
     * @see DrawerListener
     */
    fun addDrawerListener(listener: DrawerListener) {
        // The contains check keeps one instance from being registered twice and getting each event
        // twice.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    /**
     * Remove a previously registered listener for drawer events.
     *
     * @param listener Listener to remove from being dispatched to
     * @see addDrawerListener
     */
    fun removeDrawerListener(listener: DrawerListener) {
        mListeners.remove(listener)
    }

    /**
     * Setting a lock cancels any helper drag in progress and animates the drawer to match:
     * LOCKED_CLOSED closes it, LOCKED_OPEN opens it. Setting the current mode again does nothing.
     */
    var drawerLockMode: Int
        @LockMode
        get()= mLockMode
        set(@LockMode lockMode) {
            if (mLockMode == lockMode) {
                return
            }
            mLockMode = lockMode

            if (lockMode != LOCK_MODE_UNLOCKED) {
                mDragger.cancel()
            }
            when (lockMode) {
                LOCK_MODE_LOCKED_CLOSED -> {
                    closeDrawer(findDrawer(), true)
                }
                LOCK_MODE_LOCKED_OPEN -> {
                    openDrawer(findDrawer(), true)
                }
            }
        }


    /**
     * With peekingOnly true, every child is skipped. With false, each drawer is slid fully off its
     * edge, and invalidate is called only if a slide actually started.
     */
    private fun closeDrawers(peekingOnly: Boolean) {
        var isNeedChange = false

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // The loop visits drawers only; the content view follows through onViewPositionChanged
            // as the helper moves the drawer.
            if (!isDrawerView(child) || peekingOnly) continue

            isNeedChange = isNeedChange or if (isLeftDrawerViewGravity(child)) {
                mDragger.smoothSlideViewTo(child, -child.width, child.top)
            } else {
                mDragger.smoothSlideViewTo(child, width, child.top)
            }
        }
        if (isNeedChange) {
            invalidate()
        }
    }


    fun closeDrawer(animate: Boolean) {
        closeDrawer(findDrawer(), animate)
    }

    /**
     * There are three paths. Before the first layout, state is set and onLayout places the views.
     * With animate, the helper slides the drawer. Otherwise the drawer and content jump at once
     * and the closed callback fires right away.
     */
    private fun closeDrawer(drawerView: View, animate: Boolean) {
        if (!isDrawerView(drawerView)) {
            throw IllegalArgumentException("View $drawerView is not a sliding drawer")
        }
        val lp = drawerView.layoutParams as LayoutParams
        // The views have no real position yet, so only onScreen and the flags change, and no
        // listener is notified.
        if (mFirstLayout) {
            lp.onScreen = 0.0f
            lp.openState = 0
        } else if (animate) {
            // The target is just past the edge: -width for a left drawer, the layout's width for a
            // right one. The content view follows through onViewPositionChanged.
            lp.openState = lp.openState or LayoutParams.FLAG_IS_CLOSING
            if (isLeftDrawerViewGravity(drawerView)) {
                mDragger.smoothSlideViewTo(drawerView, -drawerView.width, drawerView.top)
            } else {
                mDragger.smoothSlideViewTo(drawerView, width, drawerView.top)
            }
        } else {
            // updateDrawerState with IDLE is what fires onDrawerClosed here, since no helper state
            // change will come.
            moveDrawerToOffset(drawerView, 0.0f)
            updateDrawerState(STATE_IDLE, drawerView)
            drawerView.visibility = INVISIBLE
        }
        invalidate()
    }


    fun openDrawer(animate: Boolean) {
        openDrawer(findDrawer(), animate)
    }

    /**
     * Mirrors closeDrawer. An early call sets onScreen to 1 and FLAG_IS_OPENED, so onLayout places
     * the drawer open and shifts the content without firing onDrawerOpened.
     */
    private fun openDrawer(drawerView: View, animate: Boolean) {

        if (!isDrawerView(drawerView)) {
            throw IllegalArgumentException("View $drawerView is not a sliding drawer")
        }
        val lp = drawerView.layoutParams as LayoutParams
        if (mFirstLayout) {
            lp.onScreen = 1f
            lp.openState = LayoutParams.FLAG_IS_OPENED
        } else if (animate) {
            lp.openState = lp.openState or LayoutParams.FLAG_IS_OPENING
            if (isLeftDrawerViewGravity(drawerView)) {
                mDragger.smoothSlideViewTo(drawerView, 0, drawerView.top)
            } else {
                mDragger.smoothSlideViewTo(drawerView, width - drawerView.width, drawerView.top)
            }
        } else {
            moveDrawerToOffset(drawerView, 1f)
            updateDrawerState(STATE_IDLE, drawerView)
            drawerView.visibility = VISIBLE
        }
        invalidate()
    }

    private fun moveDrawerToOffset(drawerView: View, slideOffset: Float) {
        val oldOffset = getDrawerViewOffset(drawerView)
        val width = drawerView.width
        // Drawer 300 wide moving from 0.2 to 1: 60 to 300, so a left drawer moves right by 240 and
        // a right one left by 240. The content view moves by the same amount.
        val oldPos = (width * oldOffset).toInt()
        // Old and new positions are rounded separately, so the views and onScreen stay consistent
        // even when the fraction has no whole pixel value.
        val newPos = (width * slideOffset).toInt()
        val dx = newPos - oldPos
        // A right drawer opens by moving left, so the delta is negated. The content view gets the
        // same delta, keeping it next to the drawer.
        drawerView.offsetLeftAndRight(if (!isLeftDrawerViewGravity(drawerView)) -dx else dx)
        findContentView().offsetLeftAndRight(if (!isLeftDrawerViewGravity(drawerView)) -dx else dx)
        setDrawerViewOffset(drawerView, slideOffset)
    }

    private fun getDrawerViewOffset(drawerView: View): Float {
        return (drawerView.layoutParams as LayoutParams).onScreen
    }

    /**
     * onDrawerSlide gets the visible fraction from 0 to 1. onDrawerOpened and onDrawerClosed fire
     * once per completed open or close; onDrawerStateChanged gets one of the STATE_* values.
     */
    interface DrawerListener {
        fun onDrawerSlide(slideOffset: Float)
        fun onDrawerOpened()
        fun onDrawerClosed()
        fun onDrawerStateChanged(newState: Int)
    }

    // 查找触摸点下方可以沿dx方向滚动、但不能沿反方向滚动的子view
    private fun findInterceptAbsScrollView(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): View? {
        // Searches depth-first from the topmost child down. The touch point is turned into each
        // child's coordinates by adding the parent's scroll and subtracting the child's left and
        // top.
        if (v is ViewGroup) {
            val sx = v.scrollX
            val sy = v.scrollY
            for (i in v.childCount - 1 downTo 0) {
                val child = v.getChildAt(i)
                // Only children under the touch point are searched, so a scrollable view elsewhere
                // on screen never triggers a takeover.
                if (x + sx >= child.left && x + sx < child.right && y + sy >= child.top && y + sy < child.bottom) {
                    val found = findInterceptAbsScrollView(child, true, dx, x + sx - child.left, y + sy - child.top)
                    if (found != null) {
                        return found
                    }
                }
            }
        }
        // canScrollHorizontally takes a direction sign, so passing dx and -dx asks about the two
        // opposite horizontal directions.
        val cannotScrollLeft = !v.canScrollHorizontally(-dx)
        val cannotScrollRight = !v.canScrollHorizontally(dx)

        if (checkV) {

            if (cannotScrollLeft && !cannotScrollRight) {
                return v
            }
        }
        return null
    }

    /**
     * Moves a view the way the helper would during a drag, but from the layout's own touch
     * handling. It clamps through the callback, offsets the view, and then calls
     * onViewPositionChanged so the linked view and onScreen follow.
     */
    private fun dragTo(capturedChild: View, left: Int, top: Int, dx: Int, dy: Int) {
        val lastLeft = capturedChild.left
        val lastTop = capturedChild.top
        var newLeft = left
        var newTop = top
        if (dx != 0) {
            newLeft = mDragCallback.clampViewPositionHorizontal(capturedChild, left, dx)
            // The offset is the clamped position minus the current one. A step past the limit
            // moves only as far as the limit allows.
            ViewCompat.offsetLeftAndRight(capturedChild, newLeft - lastLeft)
        }
        if (dy != 0) {
            newTop = mDragCallback.clampViewPositionVertical(capturedChild, top, dy)
            ViewCompat.offsetTopAndBottom(capturedChild, newTop - lastTop)
        }
        if (dx != 0 || dy != 0) {
            val clampedX = newLeft - lastLeft
            val clampedY = newTop - lastTop
            // The deltas passed on are the clamped ones, so the linked view moves exactly as far
            // as the dragged view did.
            mDragCallback.onViewPositionChanged(
                capturedChild, newLeft, newTop,
                clampedX, clampedY
            )
        }
    }

    /**
     * Lets the helper drag either the drawer or the content view, and keeps the two joined so that
     * moving one moves the other by the same amount.
     */
    inner class ViewDragCallback : ViewDragHelper.Callback() {

        lateinit var mViewDragHelper: ViewDragHelper

        /**
         * With no lock, both the drawer and the content view can be dragged. Not while the layout
         * moves them itself after taking the gesture from a scrolling child.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            val usable = drawerLockMode == LOCK_MODE_UNLOCKED && !mInterceptChildren
            return usable && (isDrawerView(child) || isContentView(child))
        }

        /**
         * For a left drawer, the drawer's left edge stays in [-w, 0] and the content's left stays
         * in [0, drawer width]. For a right drawer, the drawer's left stays in [layout width - w,
         * layout width] and the content's left stays in [-drawer width, 0]. Example: a left drawer
         * 300 wide dragged to -400 is clamped to -300.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            if (isLeftGravity(child)) {
                return if (isDrawerView(child)) {
                    max(-child.width, min(left, 0))
                } else {
                    val drawer = findDrawer()
                    min(drawer.width, max(0, left))
                }
            }
            if (isDrawerView(child)) {
                return max(width - child.width, min(left, width))
            }
            val drawer = findDrawer()
            return max(-drawer.width, min(left, 0))
        }

        /**
         * Returning the current top means no vertical movement, whatever the drag.
         */
        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            return child.top
        }

        /**
         * A nonzero range lets the helper treat horizontal moves over either view as drags. The
         * content view uses the drawer's width because that is how far it can travel.
         */
        override fun getViewHorizontalDragRange(child: View): Int {
            return if (isDrawerView(child)) child.width else findDrawer().width
        }

        override fun onViewPositionChanged(
            changedView: View,
            left: Int,
            top: Int,
            dx: Int,
            dy: Int
        ) {
            // The offset is always computed for the drawer, whichever view moved. Dragging the
            // content view to left 150 with a 300-wide drawer gives 150 / 300 = 0.5.
            val isDrawer = isDrawerView(changedView)
            val drawer: View = if (isDrawer) {
                changedView
            } else {
                findDrawer()
            }
            val drawerWidth = drawer.width
            val xOffset: Int = if (isDrawer) {
                if (isLeftGravity(changedView)) {
                    changedView.width + left
                } else {
                    width - left
                }
            } else {
                // abs covers both sides, because the content's left is positive for a left drawer
                // and negative for a right one.
                abs(left)
            }
            val offset = xOffset.toFloat() / drawerWidth
            setDrawerViewOffset(drawer, offset)
            drawer.visibility = if (offset == 0f) INVISIBLE else VISIBLE
            // 抽屉与内容view联动
            if (isDrawer) {
                // The view that was not dragged is moved by the same dx, so the content edge stays
                // touching the drawer during the whole drag.
                ViewCompat.offsetLeftAndRight(findContentView(), dx)
            } else {
                ViewCompat.offsetLeftAndRight(findDrawer(), dx)
            }
            invalidate()
        }

        /**
         * Drag states are always reported against the drawer, even when the helper captured the
         * content view.
         */
        override fun onViewDragStateChanged(state: Int) {
            val capturedView = mViewDragHelper.capturedView

            if (capturedView != null && isDrawerView(capturedView)) {
                updateDrawerState(state, capturedView)
            } else {
                updateDrawerState(state, findDrawer())

            }
        }

        /**
         * A left drawer opens on a rightward fling, or with no velocity once it is more than half
         * open. The settle target is the open or closed left edge of whichever view was released.
         * Content is open at +drawer width for a left drawer and -drawer width for a right one,
         * and closed at 0.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val isDrawer = isDrawerView(releasedChild)
            val drawer = if (isDrawer) releasedChild else findDrawer()

            var lp: LayoutParams = drawer.layoutParams as LayoutParams
            val childWidth = drawer.width
            var left = 0
            val onScreen = lp.onScreen
            if (isDrawer) {
                left = if (isLeftGravity(releasedChild)) {
                    if (xvel > 0 || xvel == 0f && onScreen > 0.5f) {
                        0
                    } else {
                        -childWidth
                    }
                } else if (xvel < 0 || xvel == 0f && onScreen > 0.5f) {
                    width - childWidth
                } else {
                    width
                }
            } else if (isLeftGravity(releasedChild)) {
                left = if (xvel > 0 || xvel == 0f && onScreen > 0.5f) {
                    childWidth
                } else {
                    0
                }
            } else if (xvel < 0 || xvel == 0f && onScreen > 0.5f) {
                left = -childWidth
            }
            // The helper animates toward the target and reports SETTLING; computeScroll drives it
            // frame by frame until IDLE.
            mViewDragHelper.settleCapturedViewAt(left, releasedChild.top)
            invalidate()
        }

        /**
         * The content view has no side of its own, so the drawer's side is used for it.
         */
        private fun isLeftGravity(child: View): Boolean {

            if (isDrawerView(child)) {
                return isLeftDrawerViewGravity(child)
            } else {
                val drawer = findDrawer()
                return isLeftDrawerViewGravity(drawer)
            }
        }
    }

    /**
     * Ends a gesture the layout took over itself. The drawer opens if the horizontal velocity
     * points toward opening, or if the velocity is zero and the drawer is more than half open;
     * otherwise it closes. Both use the animated path.
     */
    private fun dragUp(view: View?) {
        var velocityX = 0f
        val vt = mVelocityTracker
        if (vt != null) {
            // Velocity is measured in pixels per second, capped by the system maximum fling speed.
            vt.computeCurrentVelocity(1000, mMaxVelocity)
            velocityX = clampMag(vt.xVelocity, mMinVelocity, mMaxVelocity)
        }
        val drawer = if (view != null && isDrawerView(view)) {
            view
        } else {
            findDrawer()
        }
        val lp = drawer.layoutParams as LayoutParams
        val onScreen: Float = lp.onScreen
        val isLeft = isLeftDrawerViewGravity(drawer)
        // Example: min velocity 50 and measured 30 gives 0 after clampMag, so a drawer at onScreen
        // 0.6 opens and one at 0.4 closes.
        if (isLeft) {
            if (velocityX > 0 || velocityX == 0f && onScreen > 0.5f) {
                openDrawer(drawer, true)
            } else {
                closeDrawer(drawer, true)
            }

        } else {
            if (velocityX < 0 || velocityX == 0f && onScreen > 0.5f) {
                openDrawer(drawer, true)
            } else {
                closeDrawer(drawer, true)

            }
        }

    }

    /**
     * Values whose size is below absMin become 0, so tiny movements count as no fling. Values
     * above absMax are cut to absMax with their sign kept.
     */
    private fun clampMag(value: Float, absMin: Float, absMax: Float): Float {
        val absValue = abs(value)
        if (absValue < absMin) {
            return 0f
        }
        if (absValue > absMax) {
            return if (value > 0) absMax else -absMax
        }
        return value
    }

    /**
     * Saves the gravity of an open or opening drawer (NO_GRAVITY when none) and the lock mode,
     * written and read in that order.
     */
    private class SavedState : AbsSavedState {
        var openDrawerGravity = Gravity.NO_GRAVITY
        @LockMode
        var lockMode = LOCK_MODE_UNLOCKED

        constructor(superState: Parcelable) : super(superState)

        /**
         * Reads must match the order of writeToParcel: gravity first, then lock mode.
         */
        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            openDrawerGravity = source.readInt()
            lockMode = source.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeInt(openDrawerGravity)
            parcel.writeInt(lockMode)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(parcel, loader)
            }

            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel, null)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls<SavedState>(size)
            }
        }
    }

    /**
     * Restoring reopens the drawer with animation and then applies the lock mode. Before the first
     * layout, openDrawer only sets onScreen and flags, so the drawer appears already open.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.getSuperState())
        // Any saved gravity other than NO_GRAVITY opens the single drawer; the gravity value
        // itself does not choose which child.
        if (state.openDrawerGravity != Gravity.NO_GRAVITY) {
            val toOpen = findDrawer()
            openDrawer(toOpen, true)
        }
        drawerLockMode = state.lockMode
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState() ?: return null

        val ss = SavedState(superState)
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            // openState is compared for equality, not tested bit by bit. A state such as OPENED
            // together with CLOSING is not saved as open.
            val isOpenedAndOpening =
                lp.openState == LayoutParams.FLAG_IS_OPENED || lp.openState == LayoutParams.FLAG_IS_OPENING
            if (isOpenedAndOpening) {
                ss.openDrawerGravity = lp.gravity
                break
            }
        }
        ss.lockMode = mLockMode
        return ss
    }

    /**
     * Takes the message strings built in the touch handlers and does nothing with them.
     */
    private fun logD(msg: String) {}
}
