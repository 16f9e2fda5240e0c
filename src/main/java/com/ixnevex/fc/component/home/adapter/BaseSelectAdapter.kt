/*
 * A single-selection base adapter for RecyclerView: it keeps the items and the index of the
 * selected one, calls the subclass hooks selected and unSelected, and redraws the affected rows
 * with an empty payload. selectItem and selectItemWithoutListener run the same steps, and only
 * selectItem reports the change to the listener. resetData swaps the list and clears the
 * selection, but it does not notify the RecyclerView, so the caller must do that.
 */
package com.ixnevex.fc.component.home.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseSelectAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {

    private var mOnSelectedChangeListener: ((unSelected: T?, selected: T) -> Unit)? =
        null
    val mDatas = ArrayList<T>()

    /**
     * Index of the selected item in mDatas, or -1 when nothing is selected. selectedItem and
     * selectedPosition both read it.
     */
    private var mLastPosition = -1

    /**
     * 选中回调
     */
    protected abstract fun selected(item: T)

    /**
     * 取消选中回调
     */
    protected abstract fun unSelected(item: T)

    fun selectItem(position: Int) {
        val lastPosition = mLastPosition
        if (lastPosition != position) {
            val dataSize = mDatas.size
            // Example: item 2 is selected, the list has 4 items, and selectItem(5) is called. Item
            // 2 is unselected and redrawn, 5 is out of range so mLastPosition becomes -1, and the
            // second block neither selects anything nor calls the listener.
            if (lastPosition in 0 until dataSize) {
                // 取消上一个
                val lastData = mDatas[lastPosition]
                unSelected(lastData)
                notifyItemChanged(lastPosition, "")
            }
            if (position !in 0 until dataSize) {
                mLastPosition = -1
            }
        }

        // If position is already selected, nothing happens, so calling this again on the same row
        // does not deselect it.
        if (mLastPosition != position && position >= 0 && position < mDatas.size) {
            val dataSize = mDatas.size
            var lastData: T? = null
            // mLastPosition still points at the old row here, so the listener receives the item
            // just unselected, or null if there was none.
            if (mLastPosition in 0 until dataSize) {
                lastData = mDatas[mLastPosition]
            }
            val nowData = mDatas[position]
            selected(nowData)
            notifyItemChanged(position, "")
            mLastPosition = position
            // The listener runs after mLastPosition is updated, so selectedItem read inside it
            // already returns the new item.
            mOnSelectedChangeListener?.invoke(lastData, nowData)
        }
    }

    /**
     * Same selection steps as selectItem, but the change listener is not called.
     */
    fun selectItemWithoutListener(position: Int) {
        val lastPosition = mLastPosition
        if (lastPosition != position) {
            val dataSize = mDatas.size
            if (lastPosition in 0 until dataSize) {
                // 取消上一个
                val lastData = mDatas[lastPosition]
                unSelected(lastData)
                notifyItemChanged(lastPosition, "")
            }
            if (position !in 0 until dataSize) {
                mLastPosition = -1
            }
        }

        if (mLastPosition != position && position >= 0 && position < mDatas.size) {
            val nowData = mDatas[position]
            selected(nowData)
            notifyItemChanged(position, "")
            mLastPosition = position
        }
    }

    fun setOnSelectedChangeListener(listener: (unSelected: T?, selected: T) -> Unit) {
        mOnSelectedChangeListener = listener
    }

    fun resetData(list: List<T>?) {
        // The old selection gets unSelected before the list is cleared, so the subclass can reset
        // that item's state.
        if (mLastPosition in 0 until mDatas.size) {
            unSelected(mDatas[mLastPosition])
        }
        mDatas.clear()
        if (list?.isNotEmpty() == true) {
            mDatas.addAll(list)
        }
        mLastPosition = -1
    }

    val selectedItem: T? get() {
        val size = mDatas.size
        return if (mLastPosition in 0 until size) {
            mDatas[mLastPosition]
        } else null
    }

    val selectedPosition: Int get() = mLastPosition

    /**
     * Final, so the row count always matches mDatas, which the selection index refers to.
     */
    final override fun getItemCount(): Int {
        return mDatas.size
    }
}
