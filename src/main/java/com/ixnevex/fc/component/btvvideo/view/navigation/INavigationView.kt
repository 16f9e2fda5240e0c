/*
 * Lays out one child per BottomMenu in a horizontal row and tracks the current selectable tab by
 * index. setMenu must run before any tab is tapped, because clicks read the lateinit menu list; it
 * rebuilds every child, letting the subclass inflate each one and draw its first state. Taps on
 * selectable entries move the selection and notify listeners, while taps on other entries only
 * reach the single-click listener and leave the index alone.
 */
package com.ixnevex.fc.component.btvvideo.view.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 底部标签控制View，通过切换索引控制状态
 */
abstract class INavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {


    init {
        orientation = HORIZONTAL
    }

    private lateinit var mMenus: List<BottomMenu>
    private var mSelectedIndex = 0
    private var mOnSelectedChangeListener: ((Int, Int, BottomMenu, BottomMenu) -> Unit)? = null
    private var mOnTabClickListener: ((Int, BottomMenu) -> Unit)? = null
    private var mOnSingleClickListener: ((View, Int, BottomMenu) -> Unit)? = null
    private var onInterceptSelectedCallback: ((View, Int, BottomMenu) -> Boolean)? = null

    /**
     * Children are removed and rebuilt from scratch, while listeners set earlier stay in place and
     * still apply to the new items.
     */
    fun setMenu(menus: List<BottomMenu>, selectedIndex: Int = 0) {
        this.mSelectedIndex = selectedIndex
        this.mMenus = menus
        removeAllViews()
        var i = 0
        for (item in menus) {
            val index = i
            val view = inflateItemView(this, item)
            view.setOnClickListener {
                val menu = mMenus[index]
                if (menu.isSelectModel) {
                    // Tapping the already selected tab is reported as a re-tap and changes no
                    // state.
                    if (index == mSelectedIndex) {
                        mOnTabClickListener?.invoke(index, menu)
                        return@setOnClickListener
                    }

                    // Returning true from the intercept callback cancels the switch before any
                    // view or index changes.
                    if (onInterceptSelectedCallback?.invoke(view, index, menu) == true) {
                        return@setOnClickListener
                    }

                    val lastSelectedIndex = mSelectedIndex
                    val lastSelectedMenu = mMenus[mSelectedIndex]
                    val lastSelectedView = getChildAt(index)
                    // For example, going from tab 0 to tab 2: child 2 is drawn selected with its
                    // own menu, child 0 unselected with menu 0, then the index becomes 2 and the
                    // listener gets (2, 0, new, old).
                    setState(lastSelectedView, menu, true)
                    setState(getChildAt(mSelectedIndex), lastSelectedMenu, false)
                    mSelectedIndex = index

                    //回调
                    mOnSelectedChangeListener?.invoke(index, lastSelectedIndex, menu, lastSelectedMenu)
                } else {
                    mOnSingleClickListener?.invoke(view, index, menu)

                }
            }

            setState(view, item, i == selectedIndex)
            addView(view)
            i++
        }
    }

    /**
     * 通过从[LayoutInflater.from]提供的context创建子布局
     */
    protected abstract fun inflateItemView(parentView: View, item: BottomMenu): View

    /**
     * 选择发生改变,改变状态
     */
    protected abstract fun setState(itemView: View, item: BottomMenu, isSelected: Boolean)

    fun setOnSelectedChangeListener(listener: (Int, Int, BottomMenu, BottomMenu) -> Unit) {
        this.mOnSelectedChangeListener = listener
    }

    fun setOnTabClickListener(listener: (Int, BottomMenu) -> Unit) {
        this.mOnTabClickListener = listener
    }

    fun setOnSingleClickListener(listener: (View, Int, BottomMenu) -> Unit) {
        this.mOnSingleClickListener = listener
    }

    fun setOnInterceptSelectedCallback(callback: (View, Int, BottomMenu) -> Boolean) {
        this.onInterceptSelectedCallback = callback
    }
}
