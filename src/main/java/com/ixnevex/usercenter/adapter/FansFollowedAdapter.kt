/*
 * Binds SimpleUser rows of user_item_fans: convert loads the avatar through Glide, fills name and
 * intro, and chooses which follow control to show from the followed count.
 */
package com.ixnevex.usercenter.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.SimpleUser
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class FansFollowedAdapter : BaseEasyAdapter<SimpleUser>(R.layout.user_item_fans) {
    /**
     * Built once per adapter and reused for every row; the same head image shows while loading and
     * when a load fails.
     */
    private val options = RequestOptions()
        .placeholder(R.mipmap.brtv_user_center_head)
        .error(R.mipmap.brtv_user_center_head)
        .transform(CircleCrop())

    override fun convert(holder: HelperHolder<SimpleUser>, position: Int, data: SimpleUser) {
        val headView = holder.getView<ImageView>(R.id.imv_head)
        val nameView = holder.getView<TextView>(R.id.tv_name)
        val desView = holder.getView<TextView>(R.id.tv_des)

        val cbView = holder.getView<ImageView>(R.id.follow)
        val followView = holder.getView<View>(R.id.tv_follow)

        Glide.with(headView)
            .load(data.matrixLogo)
            .apply(options)
            .into(headView)

        nameView.text = data.matrixName
        desView.text = data.matrixIntro

        // Elvis binds tighter than the comparison, so a null followed counts as 0 and shows the
        // follow icon, while 1 or more shows tv_follow; INVISIBLE keeps both views' space.
        if (data.followed ?: 0 > 0) {
            followView.visibility = View.VISIBLE
            cbView.visibility = View.INVISIBLE
        } else {
            followView.visibility = View.INVISIBLE
            cbView.visibility = View.VISIBLE
        }
    }
}
