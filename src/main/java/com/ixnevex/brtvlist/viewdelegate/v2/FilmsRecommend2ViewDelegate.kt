/*
 * Renders a film plate with its first film featured above a two-column grid of the rest. The
 * delegate inflates one holder per row, forwards binds to it and releases it on recycle. A refresh
 * tap spins the refresh icon endlessly and passes the bound plate to the constructor's callback,
 * and the next bind or a recycle stops the spin. Both click handlers read mItem, so bind must run
 * before either is tapped.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.FilmsRecommendAdapter
import com.ixnevex.brtvlist.databinding.BlistItemFilmsRecommend2Binding
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.utils.setFilmsIcon
import com.ixnevex.brtvlist.utils.toFilmsDetails
import com.ixnevex.brtvlist.view.Grid2Space
import com.ixnevex.fc.component.core.view.singleClick

class FilmsRecommend2ViewDelegate(private val block: (FilmsPlate) -> Unit) :
        ItemViewDelegate<FilmsPlate, FilmsRecommend2ViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FilmsPlate) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
                block,
                BlistItemFilmsRecommend2Binding.inflate(
                        LayoutInflater.from(context),
                        parent, false
                )
        )
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Cancels any spin still running so a pooled holder stops animating.
        holder.release()
    }

    class ViewHolder(private val block: (FilmsPlate) -> Unit, private val binding: BlistItemFilmsRecommend2Binding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * The same default image shows while the thumbnail loads and if loading fails.
         */
        private val options = RequestOptions().error(R.drawable.blist_default_177img)
                .placeholder(R.drawable.blist_default_177img)

        /**
         * Kept across binds; bind only swaps its list.
         */
        private val mAdapter = FilmsRecommendAdapter()

        fun release() {
            stopLoading()
        }

        init {
            binding.rvRecommend.layoutManager = GridLayoutManager(itemView.context, 2)
            binding.rvRecommend.addItemDecoration(Grid2Space(itemView.context))
            binding.rvRecommend.adapter = mAdapter
            binding.btnRefresh.singleClick {
                // Ignore repeated taps while a refresh is still running
                val animator = mRefreshAnimator
                if (animator == null || !animator.isRunning) {
                    startLoading()
                    block(mItem)
                }
            }
            binding.imvThumb.singleClick {
                // Opens the first film, the one in the thumbnail; a null or empty list makes the
                // tap do nothing.
                val films = mItem.filmsList?.let { list ->
                    if (list.isNotEmpty()) list[0] else null
                }
                films?.run {
                    it.context.toFilmsDetails(this)
                }
            }
        }

        var mRefreshAnimator: ObjectAnimator? = null
        private lateinit var mItem: FilmsPlate

        fun startLoading() {
            // Cancelling first means at most one animator drives the icon; the new one turns it 0
            // to 360 degrees each second and repeats until stopLoading runs.
            stopLoading()
            mRefreshAnimator =
                    ObjectAnimator.ofFloat(binding.imvRefresh, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }

        private fun stopLoading() {
            mRefreshAnimator?.let {
                it.cancel()
                mRefreshAnimator = null
            }
        }

        fun bind(item: FilmsPlate) {
            mItem = item
            val filmsList = item.filmsList
            // New data, such as the bind following a refresh callback, ends the spin; it also
            // clears one left on a reused holder.
            stopLoading()
            filmsList?.let {
                val films = if (it.isNotEmpty()) it[0] else null
                films?.run {
                    Glide.with(itemView).load(videoInfo?.videoImg).apply(options).into(binding.imvThumb)
                    binding.tvTitle.text = videoInfo?.title
                    binding.tvDes.text = videoInfo?.intro
                    setFilmsIcon(this, binding.liveStatusView, binding.liveTagView)
                }
            }
            // The first film is featured above, so a plate of 5 films puts indices 1 to 4 in the
            // grid; the adapter redraws only when setDataList returns true.
            if (filmsList != null && filmsList.size > 1) {
                if (mAdapter.setDataList(filmsList.subList(1, filmsList.size))) {
                    mAdapter.notifyDataSetChanged()
                }
            } else if (mAdapter.setDataList(mutableListOf())) {
                mAdapter.notifyDataSetChanged()
            }
        }
    }
}
