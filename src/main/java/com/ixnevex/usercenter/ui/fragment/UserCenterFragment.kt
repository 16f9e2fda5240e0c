/*
 * Shows the signed-in user's profile screen: avatar, banner, counts, VIP status, an unread-message
 * badge and a tabbed pager of the user's content. onViewCreated wires the click listeners and
 * observes the view model's launchPojo, and getUserInfo fills it, which drives setView and then
 * initIndicator to build or refresh the tabs. onResume and onHiddenChanged reload the data
 * whenever the fragment becomes visible again. Pulling the refresh layout does no reload; its
 * header offset only stretches the banner image, and collapsing the app bar fades the toolbar
 * title in.
 */
package com.ixnevex.usercenter.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.adapter.ViewPagerAdapter
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.UserPage
import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.ui.activity.AttentionFansActivity
import com.ixnevex.usercenter.ui.activity.InviteActivity
import com.ixnevex.usercenter.ui.activity.MessageCenterActivity
import com.ixnevex.usercenter.ui.activity.NormalH5Activity
import com.ixnevex.usercenter.ui.activity.SettingPageUI
import com.ixnevex.usercenter.ui.activity.UserEditActivity
import com.ixnevex.usercenter.ui.activity.VipPageUI
import com.ixnevex.usercenter.utils.UITools
import com.ixnevex.usercenter.view.TopPagerNavigator
import com.ixnevex.usercenter.vm.UserCenterViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs

import kotlinx.android.synthetic.main.brtv_user_centerfragment.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.router.Router

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

class UserCenterFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so the view model outlives view recreation but not the fragment
     * itself.
     */
    private val mViewModel: UserCenterViewModel by lazy {
        ViewModelProvider(this)[UserCenterViewModel::class.java]
    }

    /**
     * Bound to imv_msg in onViewCreated, which must run before onResume touches it.
     */
    private lateinit var mBadgeMsg: Badge
    /**
     * Natural size of image_top, captured on the first header move; a height of 0 means not yet
     * captured.
     */
    private var mTargetViewWidth = 0
    private var mTargetViewHeight = 0

    /**
     * Shared by every avatar load: the default head image is shown while loading and on failure,
     * and the result is cropped to a circle.
     */
    private val options = RequestOptions()
        .placeholder(R.mipmap.brtv_user_center_head)
        .error(R.mipmap.brtv_user_center_head)
        .transform(CircleCrop())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.brtv_user_centerfragment, container, false)
    }

    /**
     * Listeners are set before the first getUserInfo call, and launchPojo is observed before it,
     * so the first result reaches setView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.fitViews(toolbar_username, toolbar)
        mBadgeMsg = QBadgeView(requireContext()).bindTarget(imv_msg)
        mBadgeMsg.setBadgeGravity(Gravity.END or Gravity.TOP)
            .setBadgeTextSize(9f, true)
            .setBadgePadding(3f, true)
            .setGravityOffset(5f, 4f, true)
            .setShowShadow(false)
        setListener()
        mViewModel.msg.observe(viewLifecycleOwner) {
            UITools.toastShowLong(requireContext(), it)
        }
        mViewModel.launchPojo.observe(viewLifecycleOwner) {
            if (null != it) {
                setView(it)
            }
        }
        mViewModel.getUserInfo()
    }


    /**
     * Reloads when the fragment is shown again through show/hide transactions, where onResume is
     * not called.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mViewModel.getUserInfo()
        }
    }

    /**
     * Only a visible fragment reloads. Each resume starts new message-count and VIP-config
     * collections in lifecycleScope. A failing flow only prints its stack trace, leaving the badge
     * or VIP text as it was.
     */
    override fun onResume() {
        super.onResume()
        if (isVisible) {
            mViewModel.getUserInfo()
            mViewModel.messageCount()
                .onEach { num ->
                    mBadgeMsg.setBadgeNumber(num)
                }.catch { it.printStackTrace() }.launchIn(lifecycleScope)
            mViewModel.vipUserConf()
                .onEach { config ->
                    showVipUI(config)
                }.catch { it.printStackTrace() }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * The display name comes from the first valid entry, but the end date is the latest
     * endTimeMillis over all entries, valid or not; entries ending at 100 and 200 give 200. A null
     * list or no valid entry shows the sign-up prompt instead.
     */
    private fun showVipUI(vipConfig: List<VipUserConf>?) {
        val firstValidVip = vipConfig?.firstOrNull { it.isValidVip() }
        val nameVip = firstValidVip?.name
        if (vipConfig == null || firstValidVip == null) {
            tv_vip_status.text = "立即开通"
            tv_vip.text = "成为星辰尊享·VIP，畅享8K视频"
            return
        }
        tv_vip_status.text = null

        // 查询会员的截至日期
        var endDate = 0L
        vipConfig.forEach {
            if (it.endTimeMillis > endDate) endDate = it.endTimeMillis
        }
        // If formatting throws, tv_vip keeps its previous text while tv_vip_status has already
        // been cleared.
        try {
            val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE)
            tv_vip.text = String.format(
                "%s有效期至：%s",
                nameVip ?: "Vip",
                format.format(Date(endDate))
            )
        } catch (ex: java.lang.Exception) {
        }
    }

    /**
     * Empty image URLs skip the load, so the previous avatar or banner stays. Null counts set the
     * text to null.
     */
    private fun setView(userInfo: UserInfo) {
        if (!TextUtils.isEmpty(userInfo.matrixLogo)) {
            Glide.with(this).load(userInfo.matrixLogo).apply(options).into(image_head)
        }
        if (!TextUtils.isEmpty(userInfo.matrixBackground)) {
            Glide.with(this).load(userInfo.matrixBackground).into(image_top)
        }
        user_name.text = userInfo.matrixName
        tv_contans.text = userInfo.matrixIntro
        tv_fans.text = userInfo.fansNum?.toString()
        tv_pairse.text = userInfo.likeNum?.toString()
        tv_follow.text = userInfo.followNum?.toString()
        toolbar_username.text = userInfo.matrixName
        // Without a nav list the tabs are left untouched. A missing matrixId falls back to 0 for
        // every page.
        val tabList = userInfo.navList ?: return
        val matrixId = userInfo.matrixId ?: 0L
        // Index of the "like" tab within pageList, not within navList, because unknown types are
        // skipped. For types [publish, other, like], pageList is [publish, like] and index is 1.
        // It stays -1 when there is no like tab.
        var index = -1
        val pageList = arrayListOf<UserPage>()
        tabList.forEachIndexed { i, values ->
            val tab = when (values.type) {
                "publish" -> {
                    UserPage(values.type, "作品 ${values.num}", matrixId)
                }
                "like" -> {
                    index = pageList.size
                    UserPage(values.type, "点赞 ${values.num}", matrixId)
                }
                "star" -> {
                    UserPage(values.type, "收藏 ${values.num}", matrixId)
                }
                else -> {
                    // Skips only this entry, so unknown tab types produce no page.
                    return@forEachIndexed
                }
            }
            pageList.add(tab)
        }
        initIndicator(pageList, index)

    }

    private fun setListener() {
        imv_feedback.singleClick {
            try {
                startActivity(Intent(requireContext(), NormalH5Activity::class.java))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        imv_task.singleClick {
            Router.build("/home/activity/taskCenter").start(this@UserCenterFragment)
        }
        imv_point.singleClick {
            // Nothing happens when no user or memberId is stored.
            LibUserManager.getUser(requireContext())?.memberId?.let { memberId ->
                ServiceUtil.getModuleHomeService()?.toStoreH5(requireContext(), lifecycleScope, memberId)
            }
        }
        tv_vip.singleClick {
            VipPageUI.start(requireContext())
        }
        imv_code.singleClick {
            startActivity(Intent(requireContext(), InviteActivity::class.java))
        }

        // The count view and its label both open the same list; fans pass 1 and follows pass 2.
        tv_fans.singleClick {
            AttentionFansActivity.start(requireContext(), 1)
        }
        tv_fans_num.singleClick {
            AttentionFansActivity.start(requireContext(), 1)
        }
        //关注的人
        tv_follow.singleClick {
            AttentionFansActivity.start(requireContext(), 2)
        }
        tv_follow_name.singleClick {
            AttentionFansActivity.start(requireContext(), 2)
        }
        //消息
        fl_msg.singleClick {
            MessageCenterActivity.start(requireContext())
        }
        //编辑
        image_head.singleClick {
            UserEditActivity.start(requireContext())
        }
        //编辑
        image_edit.singleClick {
            UserEditActivity.start(requireContext())
        }
        //关注
        tv_attention.singleClick {
            // Stops when toLogin yields no user, or when no profile has been loaded yet.
            val user = UITools.toLogin(activity) ?: return@singleClick
            val info = mViewModel.launchPojo.value ?: return@singleClick
            mViewModel.followMatrix(info.matrixId, user.memberId)
        }
        //设置
        image_setting.singleClick {
            startActivity(Intent(context, SettingPageUI::class.java))
        }
        // Refresh is finished at once and no data is reloaded; the layout serves only to report
        // header drag offsets.
        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh()
            }

            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int,
            ) {
                // The offset in pixels is added to the banner's captured size.
                updateTargetViewValue(offset.toFloat())
            }
        })

        // verticalOffset runs from 0 down to -totalScrollRange, so alpha rises from 0 to 255 as
        // the bar collapses. With a range of 300 and an offset of -60, alpha is 51: a faint dark
        // background and a transparent title. At -200, alpha is 170: the brtv_black2 background
        // and a title at alpha 170.
        appbar_layout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            var alpha = (255 / appBarLayout.totalScrollRange.toFloat() * verticalOffset)
            alpha = abs(alpha)
            if (alpha.toInt() <= 150) {
                toolbar_username.setBackgroundColor(Color.argb(alpha.toInt(), 0x19, 0x1A, 0x14))
                toolbar_username.setTextColor(Color.argb(0, 0xff, 0xff, 0xff))

            } else {
                toolbar_username.setBackgroundColor(resources.getColor(R.color.brtv_black2))
                toolbar_username.setTextColor(Color.argb(alpha.toInt(), 0xff, 0xff, 0xff))
            }
        }
    }

    /**
     * A new navigator is built on every call, but the pager adapter is created only once; later
     * calls reuse it.
     */
    private fun initIndicator(pageList: List<UserPage>, initIndex: Int) {
        val topPagerNavigator = TopPagerNavigator(pageList, viewPager)
        magicindicator.setNavigator(CommonNavigator(activity).apply {
            isSkimOver = true
            isAdjustMode = true
            adapter = topPagerNavigator
        })
        val initPager = !(viewPager.adapter is ViewPagerAdapter)
        if (initPager) {
            val pagerAdapter = ViewPagerAdapter(childFragmentManager, pageList)
            // Keeps up to 8 pages on each side alive, so switching tabs does not recreate them.
            viewPager.offscreenPageLimit = 8
            viewPager.adapter = pagerAdapter
            ViewPagerHelper.bind(magicindicator, viewPager)
            // The initial tab is applied only on the first build, so a refresh keeps the user's
            // current tab.
            if (initIndex != -1) {
                viewPager.setCurrentItem(initIndex, false)
            }
        } else {
            val pagerAdapter = (viewPager.adapter as ViewPagerAdapter)
            // When the pages are unchanged, the current page is reselected so the freshly built
            // navigator highlights the right tab.
            if (pagerAdapter.needUpdate(pageList)) {
                pagerAdapter.resetData(pageList)
            } else {
                magicindicator.onPageSelected(viewPager.currentItem)
            }
        }
    }

    private fun updateTargetViewValue(value: Float) {
        // The synthetic view lookup returns null once the view is gone, for example when a drag
        // event arrives late.
        if (image_top == null) {
            return
        }
        // If the image has not been laid out yet, its height is still 0, so capture is retried on
        // the next move.
        if (mTargetViewHeight == 0) {
            mTargetViewHeight = image_top.height
            mTargetViewWidth = image_top.width
        }
        if (mTargetViewWidth > 0 && mTargetViewHeight > 0) {
            val layoutParams = image_top.layoutParams ?: return
            // A 1080x600 banner with an offset of 50 becomes 1130x650; an offset of 0 restores the
            // captured size.
            layoutParams.width = (mTargetViewWidth + value).toInt()
            layoutParams.height = (mTargetViewHeight + value).toInt()
            image_top.layoutParams = layoutParams
        }
    }
}
