/*
 * Header widget that shows the user's avatar and name plus VIP status, badge and growth progress.
 * The binding is inflated as a property initializer, so setUserInfo and setVip can be called in
 * either order once the view exists. setVip picks one of three status texts from isVip and
 * endTime. It then fills the badge and the progress bar from vipUser, falling back to 0 when
 * growth values are missing. Tapping the growth area opens GrowDetailActivity.
 */
package com.ixnevex.usercenter.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.databinding.UserVipViewBinding
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VipWrapInfoConfig
import com.ixnevex.usercenter.ui.activity.GrowDetailActivity

/**
 * 头部vip view
 */


class VipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used for the VIP badge icon, so it is loaded without cropping and falls back to the default
     * badge drawable.
     */
    private val options2: RequestOptions = RequestOptions()
        .placeholder(R.drawable.user_ic_vip2)
        .error(R.drawable.user_ic_vip2)

    /**
     * Used for the avatar, so it is circle-cropped and falls back to the default head image.
     */
    private val options: RequestOptions = RequestOptions()
        .placeholder(R.mipmap.brtv_user_center_head)
        .error(R.mipmap.brtv_user_center_head)
        .transform(CircleCrop())

    /**
     * attachToParent is true, so the inflated layout becomes a child of this FrameLayout.
     */
    private val binding = UserVipViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.growUp.singleClick {
            context.startActivity(Intent(context, GrowDetailActivity::class.java))
        }
    }

    fun setUserInfo(user: UserInfo) {
        Glide.with(this)
            .load(user.matrixLogo)
            .apply(options)
            .into(binding.imvUserPortrait)
        binding.tvUserName.text = user.matrixName
    }

    fun setVip(data: VipWrapInfoConfig) {
        val vipUser = data.vipUser
        val time = data.endTime
        val isVip = data.isVip
        // Falls back to "Vip" so the formatted texts still have a name when the server omits
        // vipName.
        val vipName = data.vipName ?: "Vip"
        val growNextNeed = vipUser?.growNextNeed
        // isVip false with no endTime means the user never subscribed, isVip false with an endTime
        // means the VIP has expired, and isVip true means it is active.
        if (!isVip && time == null) { //普通用户
            binding.tvVipDate.text = "您尚未开通VIP"
            binding.tvVipPast.text = null
            binding.tvVipName.text = "普通用户"
        }
        else if (!isVip) { //已过期
            binding.tvVipDate.text = String.format("%s有效期:%s", vipName, time)
            binding.tvVipPast.text = String.format("%s已过期", vipName)
            binding.tvVipName.text = vipUser?.levelName
        } else { //有效
            binding.tvVipDate.text = String.format("%s有效期:%s", vipName, time)
            binding.tvVipPast.text = null
            binding.tvVipName.text = vipUser?.levelName
        }

        Glide.with(context)
            .load(vipUser?.icon)
            .apply(options2)
            .into(binding.imvVip)
        val growScore = vipUser?.growScore

        // For example, growScore 30 and growNextNeed 100 show "30" and "/100", with the bar at 30
        // of 100; if vipUser is null, both show 0.
        binding.tvCurrentProgress.text = growScore?.toString() ?: "0"

        binding.tvTotalProgress.text = (String.format("/%s", growNextNeed?.toString() ?: "0"))
        binding.pb.max = growNextNeed ?: 0
        binding.pb.progress = growScore ?: 0
    }


}
