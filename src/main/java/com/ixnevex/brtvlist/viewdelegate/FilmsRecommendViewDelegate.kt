/*
 * Renders a recommendation plate as a horizontally scrolling film list with a refresh button.
 * Tapping refresh starts an endless spin of the refresh icon and passes the holder's current plate
 * to the constructor callback. The spin keeps going until the holder is bound again or recycled,
 * because bind and release both cancel it. mItem is set only in bind but read by the click
 * listener, so bind must run before any refresh click.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.FilmsRecommendItemAdapter
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.view.HSpace
import com.ixnevex.fc.component.core.view.lastClickTime
import me.bravanex.android.devkit.utils.SizeUtils

// 分类推荐
class FilmsRecommendViewDelegate(
    private val callback: (FilmsPlate) -> Unit
) : ItemViewDelegate<FilmsPlate, FilmsRecommendViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: FilmsPlate) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.blist_item_films_recommend, parent, false)
        return ViewHolder(view)
    }

    /**
     * Cancels the spin when the holder is recycled, so it does not keep rotating an icon that is
     * now reused for another plate.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.release()
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mRv = itemView.findViewById<RecyclerView>(R.id.rv_recommend)
        private val mViewRefresh = itemView.findViewById<View>(R.id.btn_refresh)
        private val mImvRefresh =itemView.findViewById<View>(R.id.imv_refresh)
        internal lateinit var mItem : FilmsPlate
        internal var mRefreshAnimator:ObjectAnimator? = null

        /**
         * Each holder gets its own adapter. It is created on first access, which happens in init
         * when it is assigned to mRv.
         */
        private val mAdapter by lazy {
            FilmsRecommendItemAdapter()
        }

        init {
            itemView.context.let { context ->
                mRv.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    // The spacing is 6 dp, converted to pixels for the current screen density.
                    addItemDecoration(HSpace(SizeUtils.dp2px(context, 6f)))
                    adapter = mAdapter
                }
            }

            mViewRefresh.setOnClickListener {
                val curTime = System.currentTimeMillis()
                // Clicks that come within 800 ms of the last accepted one are dropped, unless the
                // view is Checkable. For example, with the last click at 10000 ms, a click at
                // 10500 ms gives 500 and is ignored.
                if(curTime - mViewRefresh.lastClickTime > 800 || it is Checkable){
                    mViewRefresh.lastClickTime = curTime
                    // While the icon is spinning a refresh is already in progress, so further taps
                    // do not call the callback again.
                    if(mRefreshAnimator?.isRunning != true){
                        startLoading()
                        callback(mItem)
                    }
                }
            }
        }

        fun bind(item: FilmsPlate) {
            mItem = item
            // Rebinding ends the loading state, so new data that arrives through a rebind stops
            // the spinner.
            stopLoading()
            // The list is redrawn only when setDataList returns true.
            if (mAdapter.setDataList(item.filmsList)){
                mAdapter.notifyDataSetChanged()
            }
        }

        fun release(){
            stopLoading()
        }

        internal fun startLoading(){
            // Cancels any earlier animator first, so at most one animator ever drives the icon.
            stopLoading()
            // The icon makes one full turn every 1000 ms and repeats until stopLoading cancels it.
            mRefreshAnimator = ObjectAnimator.ofFloat(mImvRefresh, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
            }
            mRefreshAnimator?.start()
        }

        private fun stopLoading() {
            mRefreshAnimator?.cancel()
            mRefreshAnimator = null
        }
    }
}
