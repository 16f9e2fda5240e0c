/*
 * Renders one reply comment row in a MultiType RecyclerView list. onCreateViewHolder inflates the
 * row, and both onBindViewHolder overloads pass the Comment to ViewHolder.bind, which fills the
 * avatar, name, text, time and like state. Taps on the row and on the like view go back through
 * the two constructor callbacks, with the adapter position and the last bound Comment.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.content.Context
import android.graphics.Color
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

class SubCommentDelegate(private val onItemClickListener: (Int, Comment) -> Unit,
                         private val likeCallback: (Int, Comment) -> Unit):
    ItemViewDelegate<Comment, SubCommentDelegate.ViewHolder>() {

    /**
     * The click listeners read mItem, so they report the comment from the latest bind call, not
     * the one bound when the listener was attached.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var mItem: Comment

        private val head: ImageView = itemView.findViewById(R.id.imv_head)
        private val name = itemView.findViewById<TextView>(R.id.name)
        private val content = itemView.findViewById<TextView>(R.id.content)
        private val time = itemView.findViewById<TextView>(R.id.time)
        private val like = itemView.findViewById<TextView>(R.id.like)

        /**
         * Listeners are attached once per holder here instead of in bind, so recycling a holder
         * does not stack extra listeners.
         */
        init {
            like.setOnClickListener {
                likeCallback.invoke(adapterPosition, mItem)
            }
            itemView.setOnClickListener {
                onItemClickListener.invoke(adapterPosition, mItem)
            }
        }

        internal fun bind(item: Comment) {
            mItem = item
            name.text = item.nickName
            content.text = item.commentContent
            time.text = item.time
            Glide.with(itemView)
                    .load(item.headPic)
                    .apply(mOps)
                    .into(head)

            like.text = StringUtil.numb2Unit(item.likeCount)
            // A like shows only when likeId is set and non-zero. A null or 0L likeId gives grey
            // text and the _dis drawable; any other value gives red text and home_ic_like_comment.
            val drawable = if (item.likeId != null && item.likeId != 0L ){
                like.setTextColor(Color.parseColor("#C5252B"))
                ResourcesCompat.getDrawable(itemView.context.resources,
                        R.drawable.home_ic_like_comment,null)
            }else{
                like.setTextColor(Color.parseColor("#898A8C"))
                ResourcesCompat.getDrawable(itemView.context.resources,
                        R.drawable.home_ic_like_comment_dis,null)
            }

            // The chosen drawable goes in the top slot, above the count text.
            like.setCompoundDrawablesWithIntrinsicBounds(
                    null, drawable,
                    null, null
            )
        }
    }

    /**
     * 必须实现
     * 绑定 View 及 ViewHolder
     *
     * @param holder ViewHolder
     * @param item 数据实体
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Comment) {
        holder.bind(item)
    }

    /**
     * 可选实现
     * 绑定 View、ViewHolder 及 Payloads 用作局部刷新 itemView
     *
     * @param holder ViewHolder
     * @param item 数据实体
     * @param payloads Payloads
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Comment, payloads: List<Any>) {
        // Payloads are not inspected, so a partial refresh redraws the whole row like a full bind.
        holder.bind(item)
    }

    /**
     * Built once per delegate and shared by every holder. The default head covers both loading and
     * errors, and CircleCrop makes the avatar round.
     */
    private val mOps:RequestOptions = RequestOptions()
        .placeholder(R.mipmap.home_ic_default_head)
        .error(R.mipmap.home_ic_default_head)
        .transform(CircleCrop())


    override fun onCreateViewHolder(context: Context, parent: ViewGroup): SubCommentDelegate.ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself; the parent's context is
        // used instead of the context argument.
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.home_item_sub_comment, parent, false)
        )
    }
}
