/*
 * Draws one comment row in a multi-type RecyclerView list: avatar, nickname, text, time and a like
 * counter. Taps on the row and taps on the like view go to two separate callbacks supplied by the
 * owner. Each callback gets the holder's adapter position and the bound Comment, so the owner can
 * change its data and notify the adapter, which rebinds the row through bind. The like look
 * depends only on likeId: null or zero is drawn as not liked, and any other value as liked.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.drakeet.multitype.ItemViewDelegate
import com.ixnevex.fc.component.core.util.StringUtil
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.Comment

class CommentDelegate(
    private val onItemClickListener: ((ppos: Int, item: Comment) -> Unit),
    private val likeCallback: ((ppos: Int, item: Comment) -> Unit)
) : ItemViewDelegate<Comment, CommentDelegate.ViewHolder>() {
    /**
     * Shared by every holder of this delegate. The default head image shows while the avatar loads
     * and if loading fails, and the loaded avatar is cropped to a circle.
     */
    private val mOps: RequestOptions = RequestOptions()
        .placeholder(R.mipmap.home_ic_default_head)
        .error(R.mipmap.home_ic_default_head)
        .transform(CircleCrop())
    override fun onBindViewHolder(holder: ViewHolder, item: Comment) {
        holder.bind(item)
    }

    /**
     * Payloads are ignored, so even a partial update, such as a changed like count, rebinds
     * everything and requests the avatar again.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Comment, payloads: List<Any>) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_comment, parent, false)
        )
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val head: ImageView = itemView.findViewById(R.id.imv_head)
        private val name: TextView = itemView.findViewById(R.id.name)
        private val content: TextView = itemView.findViewById(R.id.content)
        private val time: TextView = itemView.findViewById(R.id.time)
        private val like: TextView = itemView.findViewById(R.id.like)
        private lateinit var mItem: Comment

        /**
         * Both listeners are set once per holder and read mItem when tapped, so they always report
         * the item from the latest bind. The position may be RecyclerView.NO_POSITION while the
         * row has no current position in the adapter.
         */
        init {
            itemView.setOnClickListener {
                onItemClickListener(adapterPosition, mItem)
            }
            like.setOnClickListener {
                likeCallback(adapterPosition, mItem)
            }
        }

        internal fun bind(item: Comment) {
            mItem = item
            name.text = item.nickName
            content.text = item.commentContent
            time.text = item.time

            // Glide is scoped to the item view. Loading into the same ImageView replaces any
            // earlier request still pending for this recycled holder.
            Glide.with(itemView)
                .load(item.headPic)
                .apply(mOps)
                .into(head)

            like.text = StringUtil.numb2Unit(item.likeCount)

            var drawable: Drawable? = null
            // For example, likeId null or 0 gives the first text color and
            // home_ic_like_comment_dis, while likeId 42 gives the second color and
            // home_ic_like_comment.
            if (item.likeId == null || item.likeId == 0L) {
                like.setTextColor(Color.parseColor("#898A8C"))
                drawable =
                    ResourcesCompat.getDrawable(
                        itemView.context.resources,
                        R.drawable.home_ic_like_comment_dis,
                        null
                    )
            } else {
                like.setTextColor(Color.parseColor("#C5252B"))
                drawable = ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    R.drawable.home_ic_like_comment,
                    null
                )
            }

            // The icon goes in the top slot, above the count. If getDrawable returns null, the row
            // shows no like icon.
            like.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
        }
    }
}
