/*
 * Shows a plate's films as a swipeable card stack with a blurred copy of the top card's poster
 * behind it, plus a search entry. The holder wires its adapter and a swipe listener to binding.stv
 * once. On bind the adapter gets the plate's list, and after each swipe the background is reloaded
 * from whatever film is now at index 0. Tapping the search text opens SearchNewActivity.
 */
package com.ixnevex.brtvlist.viewdelegate.v2

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.adapter.FilmsStackAdapter
import com.ixnevex.brtvlist.databinding.BlistItemFilmsStackBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.ui.SearchNewActivity
import com.ixnevex.brtvlist.utils.BlurTransformation
import com.ixnevex.brtvlist.view.stack.OnSwipeListener
import com.ixnevex.fc.component.core.view.singleClick

class FilmsStackViewDelegate : ItemViewDelegate<FilmsPlate, FilmsStackViewDelegate.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: FilmsPlate) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
                BlistItemFilmsStackBinding.inflate(
                        LayoutInflater.from(context),
                        parent,
                        false
                )
        )
    }

    class ViewHolder(private val binding: BlistItemFilmsStackBinding) :
            RecyclerView.ViewHolder(binding.root) {

        /**
         * Built once per holder and applied to every background load, so each poster is blurred
         * before display.
         */
        private val mOptions = RequestOptions()
                .transform(BlurTransformation(itemView.context))

        private val mAdapter = FilmsStackAdapter()

        init {
            binding.stv.adapter = mAdapter
            // stv receives the adapter's own list from getMDatas(); only onSwiped acts, and the
            // other two callbacks are left empty.
            binding.stv.bind(mAdapter.getMDatas(), object : OnSwipeListener<Films> {
                override fun onSwiped(
                        viewHolder: RecyclerView.ViewHolder,
                        t: Films,
                        direction: Int
                ) {
                    // The guard skips the reload once no films are left.
                    if (mAdapter.getMDatas().isNotEmpty()) {
                        updateData()
                    }
                }

                override fun onSwiping(
                        viewHolder: RecyclerView.ViewHolder,
                        ratio: Float,
                        direction: Int
                ) {
                }

                override fun onSwipedClear() {}

            })
            binding.stv.duration = 4000L
            binding.tvSearch.singleClick {
                (it as TextView).context.run {
                    this.startActivity(Intent(this, SearchNewActivity::class.java))
                }
            }
        }

        fun bind(item: FilmsPlate) {
            // Notify, background reload and auto() run only when setData returns true; a bind for
            // which it returns false leaves the stack and background untouched.
            if (mAdapter.setData(item.filmsList)) {
                mAdapter.notifyDataSetChanged()
                updateData()
                binding.stv.auto()
            }
        }

        // Shows the blurred poster of the card currently on top of the stack
        private fun updateData() {
            // An empty list leaves the previous background in place.
            if (mAdapter.getMDatas().isNotEmpty()) {
                val films = mAdapter.getMDatas()[0]
                Glide.with(itemView)
                        .load(films.videoInfo?.videoImg)
                        .apply(mOptions)
                        .into(
                                binding.topImv
                        )
            }
        }
    }
}
