/*
 * Tracks one selected row in a RecyclerView adapter by index, calling the subclass hooks selected
 * and unSelected on the data objects and requesting a partial rebind of each changed row with an
 * empty-string payload. selectItem and selectItemWithoutListener first unselect the old row, then
 * mark the new one, and only selectItem reports the old and new item to the change listener.
 * resetData swaps the list and drops the selection without any notify call, so the caller must
 * refresh the view.
 */
package com.ixnevex.brtvlist.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * @package: com.ixnevex.brtvlist.adapter
 * @description: 维护一个RecyclerView的item选中状态.
 *
 * 注意：
 * 1.在子类VH onBindView里面的代码根据selected()和unSelected()返回相反的isSelected()值；
 */
abstract class BaseSelectAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    val mDatas = ArrayList<T>()

    /**
     * Index of the selected item, or -1 when nothing is selected.
     */
    private var mLastPosition = -1

    val selectedPosition: Int get() = mLastPosition

    fun selectItem(position: Int) {
        if (mLastPosition != position) {
            // last
            val size = mDatas.size
            if (mLastPosition in 0 until size) {
                val item = mDatas[mLastPosition]
                unSelected(item)
                notifyItemChanged(mLastPosition, "")
                // An out-of-range target clears the selection, e.g. selectItem(-1) while row 2 is
                // selected unselects row 2 and leaves -1; an in-range target keeps the old index
                // for the next block.
                if (position !in 0 until size) mLastPosition = -1
            }
        }
        // Re-selecting the current index does nothing and fires no listener.
        if (mLastPosition != position && position in 0 until mDatas.size) {
            var oldItem: T? = null

            val size = mDatas.size
            // mLastPosition still names the row just unselected, so the listener receives it as
            // the old item, or null if nothing was selected before.
            if (mLastPosition in 0 until size) {
                oldItem = mDatas[mLastPosition]
            }
            val newItem: T = mDatas[position]

            selected(newItem)
            notifyItemChanged(position, "")
            mLastPosition = position

            mOnSelectedChangeListener?.invoke(oldItem, newItem)
        }
    }

    fun selectItemWithoutListener(position: Int) {
        if (mLastPosition != position) {
            // last
            val size = mDatas.size
            if (mLastPosition in 0 until size) {
                val item = mDatas[mLastPosition]
                unSelected(item)
                notifyItemChanged(mLastPosition, "")
                if (position !in 0 until size) mLastPosition = -1
            }
        }
        if (mLastPosition != position && position in 0 until mDatas.size) {
            val newItem = mDatas[position]

            selected(newItem)
            notifyItemChanged(position, "")
            mLastPosition = position
        }
    }

    protected abstract fun selected(item: T)

    protected abstract fun unSelected(item: T)


    private var mOnSelectedChangeListener: ((T?, T) -> Unit)? = null
    fun setOnSelectedChangeListener(listener: (T?, T) -> Unit) {
        mOnSelectedChangeListener = listener
    }

    /**
     * Only the old data object gets unSelected here; no notify is sent for it or for the new list.
     */
    fun resetData(list: List<T>?) {
        if (mLastPosition in 0 until mDatas.size) {
            unSelected(mDatas[mLastPosition])
        }
        mDatas.clear()
        if (!list.isNullOrEmpty()) {
            mDatas.addAll(list)
        }
        mLastPosition = -1   // 清空
    }

    fun getSelectedItem(): T? {
        val size = mDatas.size
        return if (mLastPosition in 0 until size) {
            mDatas[mLastPosition]
        } else null
    }

    /**
     * Final so the count always matches mDatas, the list every index check uses.
     */
    final override fun getItemCount() = mDatas.size
}
