/*
 * Adapter for a live comment list. Each row shows the commenter's portrait cropped to a circle and
 * one text line, with the user name and a colon in grey ahead of the comment body. The adapter
 * reads the list it was given directly, so whoever changes that list must also call the
 * RecyclerView notify methods.
 */
package com.ixnevex.fc.component.home.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.CropCircleTransformation
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.pojo.LiveComment

class LiveCommentAdapter(private val commentList: ArrayList<LiveComment>) : RecyclerView.Adapter<LiveCommentAdapter.CommViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommViewHolder {
        return CommViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.home_item_comment_live,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CommViewHolder, position: Int) {
        val comment = commentList[position]

        Glide.with(holder.itemView.context)
            .load(comment.userPortrait).apply(RequestOptions().transform(CropCircleTransformation()))
            .into(holder.imvThumb)

        val name = comment.userName + "："
        val content = name + comment.content
        val contentSpannable = SpannableString(content)
        val color = Color.parseColor("#7D7D7D")
        // The span covers the name and the colon. For "Ann" the name is "Ann：", 4 chars, so chars
        // 0 to 3 are grey and the body keeps the view's own color. INCLUSIVE_EXCLUSIVE means text
        // inserted at the start would turn grey and text at the end would not.
        contentSpannable.setSpan(ForegroundColorSpan(color), 0, name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        holder.tv_comment.text = contentSpannable
    }

    override fun getItemCount(): Int {
        return commentList.size
    }

    inner class CommViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imvThumb: ImageView = view.findViewById(R.id.image_head)
        val tv_comment: TextView = view.findViewById(R.id.tv_comment)
    }
}
