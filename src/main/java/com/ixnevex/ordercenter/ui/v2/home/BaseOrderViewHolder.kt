/*
 * Fills an order card from one OrderData: the avatar, the name, the title with an optional hot
 * label, the thumbnail, the view and submission counts, and the reward. A tap on the card opens
 * the order's details screen. The image request options live in the companion, so every holder
 * shares them. bind stores the item that the click listener later reads, so bind must run before
 * any click.
 */
package com.ixnevex.ordercenter.ui.v2.home

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.glide.transformation.RoundTransformation
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.ui.v2.order.OrderDetailsActivity
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.ordercenter.view.LabelSpan

import me.bravanex.android.devkit.utils.SizeUtils

class BaseOrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {

        /**
         * Shared by all holders. The thumbnail gets rounded corners and shows the default image
         * while it loads and when loading fails.
         */
        val thumbOptions =
            RequestOptions().placeholder(R.drawable.order_default_img)
                .error(R.drawable.order_default_img)
                .transform(RoundTransformation(12))

        /**
         * Avatars are cropped to a circle and show the default head image until they load or when
         * loading fails.
         */
        val headOptions = RequestOptions().error(R.mipmap.order_user_head)
            .placeholder(R.mipmap.order_user_head)
            .circleCrop()

    }

    private val imvUserHead: ImageView = itemView.findViewById(R.id.imv_user_head)
    private val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
    private val tvCoupon: TextView = itemView.findViewById(R.id.tv_coupon)
    /**
     * Nullable because the inflated layout may lack this view, and the thumbnail is then skipped.
     */
    private val imvThumb: ImageView? = itemView.findViewById(R.id.imv_thumb)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val tvJoin: TextView = itemView.findViewById(R.id.tv_join)
    private val tvView: TextView = itemView.findViewById(R.id.tv_view)
    private lateinit var mItem: OrderData

    init {
        itemView.setOnClickListener {
            // When id is null, nothing opens.
            mItem.id?.toLong()?.let { it1 ->
                OrderDetailsActivity.start(
                    it.context, it1
                )
            }
        }
    }

    fun bind(item: OrderData) {
        mItem = item
        // Glide.with(itemView) ties the request to the view's lifecycle. Loading into the same
        // ImageView replaces the request left over from a recycled row.
        Glide.with(itemView).load(item.matrixLogo)
            .apply(headOptions)
            .into(imvUserHead)
        // Only an isHot of exactly 1 adds the label. A null or any other value shows the plain
        // title.
        if (item.isHot?.equals(1) == true) {
            val spannableString = SpannableString("热门${item.title}")
            // 0xffc5252b is larger than Int.MAX_VALUE, so Kotlin types it as a Long. toInt keeps
            // the same 32 bits and gives the ARGB colour as a negative Int. The span covers
            // indices 0 and 1, which are the two prefix characters.
            val solidFillSpan = LabelSpan(
                "热门",
                SizeUtils.dp2px(itemView.context, 12f).toFloat(),
                0xffc5252b.toInt(),
                SizeUtils.dp2px(itemView.context, 10f).toFloat(),
                0f, 0,
                SizeUtils.dp2px(itemView.context, 9f),
            )
            spannableString.setSpan(
                solidFillSpan, 0,
                2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvTitle.text = spannableString
        } else {
            tvTitle.text = item.title
        }
        tvUserName.text = item.matrixName
        imvThumb?.let { img ->
            Glide.with(itemView).load(item.img)
                .apply(thumbOptions)
                .into(img)
        }
        // Null counts show as 0.
        tvView.text = String.format("%s查看", UITools.int2String(item.view_total ?: 0))
        tvJoin.text = String.format("%s投稿", UITools.int2String(item.video_num ?: 0))
        // A null reward sets the text to null, which clears the previous row's value.
        tvCoupon.text = item.reward?.toString()
    }
}
