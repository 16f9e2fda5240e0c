/*
 * Draws the row that expands or collapses a comment's replies in a multi-type RecyclerView list.
 * The row shows a spinner, an expand prompt or a collapse prompt, chosen by the item's status. A
 * tap reports the bound item and its adapter position to the callback passed in, so the owner
 * decides what to load or hide and then rebinds. Both bind overloads redraw the whole row and
 * ignore payloads.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.CommentButton

/**
 * The callback receives the holder's adapter position at tap time, which is
 * RecyclerView.NO_POSITION if the row has no current position in the adapter.
 */
class CommentButtonDelegate(private val expandedCallback: (CommentButton, Int) -> Unit) :
    ItemViewDelegate<CommentButton, CommentButtonDelegate.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: CommentButton) {
        holder.bind(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommentButton, payloads: List<Any>) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_item_comment_button,
                parent,
                false
            )
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Replaced on every bind. The click listener set once in init reads this field, so a
         * recycled holder reports the item from its latest bind.
         */
        private lateinit var mItem: CommentButton
        val tvCount: TextView = itemView.findViewById(R.id.tv_count)
        val llLayout: View = itemView.findViewById(R.id.ll_layout)
        val progressBar: View = itemView.findViewById(R.id.progress_bar)

        init {
            itemView.setOnClickListener {
                expandedCallback(mItem, adapterPosition)
            }
        }

        internal fun bind(item: CommentButton) {
            mItem = item
            val context = itemView.context
            val status = item.status

            // A status other than 1, 2 or 3 changes nothing here. The recycled view keeps whatever
            // visibility, text and icon it last had.
            when (status) {
                // loading: only the progress bar is shown
                1 -> {
                    // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so
                    // swapping between spinner and text does not change the row's size.
                    llLayout.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                }
                // more replies can be expanded
                2 -> {
                    llLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.INVISIBLE
                    // The count appears only on the first page. For example, page 1 with count 5
                    // puts 5 into the expand prompt. Page 2 or later shows a prompt with no
                    // number.
                    if (item.page == 1) {
                        tvCount.setText(String.format("展开%d条回复", item.count))
                    } else {
                        tvCount.setText("展开更多回复")
                    }
                    // Puts home_ic_xiala in the right-hand slot of the text. Status 3 puts
                    // home_ic_shangla in the same slot.
                    tvCount.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        context.resources.getDrawable(R.drawable.home_ic_xiala, null),
                        null
                    )
                }
                // replies can be collapsed
                3 -> {
                    llLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.INVISIBLE
                    tvCount.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        context.resources.getDrawable(R.drawable.home_ic_shangla, null),
                        null
                    )
                    // The collapse label has no count and is the same whatever the page.
                    tvCount.setText("收起")
                }
            }
        }
    }
}
