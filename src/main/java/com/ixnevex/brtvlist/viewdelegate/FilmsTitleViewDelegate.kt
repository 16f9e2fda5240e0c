/*
 * Renders a section title row whose "all" link is shown only when the item has more entries.
 * Tapping the link opens LiveActivity when the item's style is "slow_live". Otherwise it opens
 * FilmsLibraryActivity with the plate id and library name given to the delegate's constructor. The
 * same 800 ms click throttle is used, and mItem must be bound before a tap.
 */
package com.ixnevex.brtvlist.viewdelegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.brtvlist.databinding.BlistItemFilmsTitleBinding
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.ui.FilmsLibraryActivity
import com.ixnevex.brtvlist.ui.LiveActivity
import com.ixnevex.fc.component.core.view.lastClickTime

// 标题
class FilmsTitleViewDelegate(
    private val outPlateId: Long,
    private val libraryName: String?
) : ItemViewDelegate<FilmsTitle, FilmsTitleViewDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: FilmsTitle) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        val binding = BlistItemFilmsTitleBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * This is an inner class so the click handler can read outPlateId and libraryName from the
     * enclosing delegate.
     */
    inner class ViewHolder(val binding: BlistItemFilmsTitleBinding) : RecyclerView.ViewHolder(binding.root) {
        internal lateinit var mItem: FilmsTitle

        init {
            binding.tvAll.setOnClickListener {
                val curTime = System.currentTimeMillis()
                // Taps less than 800 ms after the last accepted one are ignored, unless the view
                // is Checkable.
                if(curTime - binding.tvAll.lastClickTime > 800 || it is Checkable){
                    binding.tvAll.lastClickTime = curTime
                    // The cast to TextView is only used to reach a Context for starting the
                    // activity.
                    val context = (it as TextView).context
                    // Exact string match: any other style, including null, goes to the film
                    // library.
                    if(mItem.style == "slow_live") {
                        LiveActivity.start(context)
                    }else{
                        FilmsLibraryActivity.start(
                            context,
                            categoryId = outPlateId,
                            libraryName = libraryName
                        )
                    }
                }
            }
        }

        fun bind(item: FilmsTitle) {
            mItem =item
            binding.tvTitle.text= item.titleName
            if(item.hasMore){
                binding.tvAll.visibility = View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the link's space, so the row layout stays the
                // same whether or not the link shows.
                binding.tvAll.visibility = View.INVISIBLE
            }
        }
    }
}
