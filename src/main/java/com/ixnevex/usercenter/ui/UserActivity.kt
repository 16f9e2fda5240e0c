/*
 * Shows a user or matrix profile screen: its header image, avatar, counts, follow state and a
 * tabbed pager of that user's pages. onCreate reads the user and matrix ids from the launching
 * intent and collects UserViewModel.warpUserInfo in lifecycleScope, so each emitted UserInfo is
 * passed to setView. setView fills the views, sets which follow button shows, and builds the
 * "publish" tabs through initIndicator. The follow, unfollow and share actions read the matrix id
 * from mViewModel.userInfo, so they rely on that data having loaded. The refresh header's drag
 * offset and the AppBarLayout's collapse offset drive a stretch effect on the top image and the
 * toolbar's fade.
 */
package com.ixnevex.usercenter.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.adapter.ViewPagerAdapter
import com.ixnevex.usercenter.databinding.UserActUserBinding
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.UserPage
import com.ixnevex.usercenter.ui.activity.AttentionFansActivity
import com.ixnevex.usercenter.view.TopPagerNavigator
import com.ixnevex.usercenter.view.UserMenuDialog
import com.ixnevex.usercenter.vm.UserViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Scene
import me.bravanex.android.easysocial.pojo.WebPageObject
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class UserActivity : BaseActivity() {
    /**
     * Glide options for the avatar: the same head image serves as placeholder and error image, and
     * the result is cropped to a circle.
     */
    private val options: RequestOptions = RequestOptions()
        .placeholder(R.mipmap.brtv_user_center_head)
        .error(R.mipmap.brtv_user_center_head)
        .transform(CircleCrop())

    /**
     * Baseline size of imageTop used by updateTargetViewValue; 0 means the baseline has not yet
     * been captured.
     */
    private var mTargetViewHeight = 0
    private var mTargetViewWidth = 0

    private val mBinding by lazy { UserActUserBinding.inflate(layoutInflater) }
    private val mViewModel by lazy { ViewModelProvider(this).get(UserViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(mBinding.toolbarUsername, mBinding.toolbar,mBinding.toolbarBack,mBinding.toolbarMore)
        setListener();

        // Both extras may be missing, because start only puts them when they are non-null, so null
        // can reach warpUserInfo.
        val userId = getIntent()?.getStringExtra("user_id")
        val matrixId = getIntent()?.getStringExtra("matrix_id")
        // Because onEach sits upstream of catch, an exception thrown inside setView is also caught
        // here and shown as a toast.
        mViewModel.warpUserInfo(userId, matrixId)
            .onEach {
                setView(it)
            }
            .catch {
                it.printStackTrace()
                toast(NetDataUtil.getMessage(it))
            }.launchIn(lifecycleScope)
    }

    private fun toast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    private fun setListener() {
        mBinding.toolbarMore.singleClick {
            val activity = this@UserActivity
            // The follow state is read from the unfollow button's visibility at click time, so the
            // dialog's action calls cancelFlow when it is visible and flow otherwise.
            val isFlowed = mBinding.tvCancelFollow.visibility == View.VISIBLE
            UserMenuDialog(
                activity,
                isFlowed,
                { if (isFlowed) cancelFlow() else flow() },
                activity::share
            ).show()
        }

        // 1 = fans list, 2 = follow list
        mBinding.tvFans.singleClick {
            AttentionFansActivity.start(
                this@UserActivity,
                1,
                mViewModel.userInfo?.matrixId
            )
        }
        mBinding.tvFansName.singleClick {
            AttentionFansActivity.start(
                this@UserActivity,
                1,
                mViewModel.userInfo?.matrixId
            )
        }
        mBinding.tvFollow.singleClick {
            AttentionFansActivity.start(
                this@UserActivity,
                2,
                mViewModel.userInfo?.matrixId
            )
        }
        mBinding.tvFollowName.singleClick {
            AttentionFansActivity.start(
                this@UserActivity,
                2,
                mViewModel.userInfo?.matrixId
            )
        }
        mBinding.toolbarBack.setOnClickListener() {
            onBackPressed()
        }
        mBinding.tvCancelFollow.singleClick {
            cancelFlow()
        }
        mBinding.tvAttention.singleClick {
            flow()
        }


        // Load-more is off, and onRefresh finishes at once, so the pull gesture only drives the
        // header stretch in onHeaderMoving.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh()
            }

            override fun onHeaderMoving(
                header: RefreshHeader,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // While the header is dragged, the offset in pixels is added to imageTop's width
                // and height.
                updateTargetViewValue(offset.toFloat()) //设置动画
            }
        })
        //监听子view滚动事件，改变顶部view背景透明度
        mBinding.appbarLayout.addOnOffsetChangedListener { appBarLayout, i: Int ->
            val alpha: Int = Math.abs(255f / appBarLayout.totalScrollRange * i).toInt()
            // The alpha is the share of the collapse range scrolled, mapped to 0 to 255. With
            // totalScrollRange 300 and offset -150, it gives |255/300 × -150| = 127, so the tinted
            // background shows and the title stays fully transparent. Past 150, the background is
            // brtv_black2 and the title fades in with that alpha.
            if (alpha <= 150) {
                mBinding.toolbarUsername.setBackgroundColor(Color.argb(alpha, 25, 26, 20))
                mBinding.toolbarUsername.setTextColor(Color.argb(0, 255, 255, 255))
            } else {
                mBinding.toolbarUsername.setBackgroundColor(resources.getColor(R.color.brtv_black2))
                mBinding.toolbarUsername.setTextColor(Color.argb(alpha, 255, 255, 255))
            }
        }
    }


    /**
     * Called by UserMenuDialog with the chosen scene and platform parameter. It returns without
     * sharing if the parameter is null or the user info is not yet loaded.
     */
    fun share(config: Pair<Scene, IPlatformParam?>) {
        val platform = config.second ?: return
        mViewModel.userInfo?.let {
            // The share link is the h5 share page on BASE_URL with the matrix id as a query
            // parameter. A null matrixId becomes the text "null" in the URL.
            val url =
                LibServerConfig.BASE_URL + "/application/fcmatrix/matrixC/h5share/?matrix_id=" + it.matrixId
            val title = it.matrixName ?: ""
            val linkLogo = it.matrixLogo ?: ""
            val desc = it.matrixIntro

            //分享多媒体消息
            val shareWebPageObject = WebPageObject.obtain(title, url, linkLogo,desc) ?: return
            // Share failures are only logged; the user gets no toast for them.
            EasySocial.with(this, platform).shareRequest.setScene(config.first)
                .onError { scene, error ->
                    Log.d("UserActivity", "$scene 分享失败 $error")
                }
                .shareWebPage(this, shareWebPageObject)
        }
    }


    private fun cancelFlow() {
        // If the user info is not loaded, 0 is sent as the matrix id.
        val matrixId = mViewModel.userInfo?.matrixId ?: 0L
        // On success the two follow buttons are swapped so the unfollow button is hidden. The
        // menu's isFlowed check reads that visibility on the next click.
        mViewModel.cancelFollowUser(matrixId).onEach {
            toast("取消关注成功")
            mBinding.tvCancelFollow.visibility = View.INVISIBLE
            mBinding.tvAttention.visibility = View.VISIBLE
        }
            .catch {
                it.printStackTrace()
                toast(NetDataUtil.getMessage(it))
            }.launchIn(lifecycleScope)
    }

    private fun flow() {
        // The follow request is only issued inside the callback given to
        // LibUserManager.checkLogin. Unfollow has no such check.
        LibUserManager.checkLogin(this){
            val matrixId = mViewModel.userInfo?.matrixId ?: 0L
            mViewModel.followUser(matrixId).onEach {
                toast("关注成功")
                mBinding.tvCancelFollow.visibility = View.VISIBLE
                mBinding.tvAttention.visibility = View.INVISIBLE
            }
                .catch {
                    it.printStackTrace()
                    toast(NetDataUtil.getMessage(it))
                }.launchIn(lifecycleScope)
        }
    }

    /**
     * It may run more than once if the flow emits again. Each run rebinds every view and rebuilds
     * the indicator. Images load only for non-empty URLs, so an empty URL leaves the previous
     * image in place.
     */
    private fun setView(userInfo: UserInfo) {
        if (!TextUtils.isEmpty(userInfo.matrixLogo)) {
            Glide.with(this)
                .load(userInfo.matrixLogo)
                .apply(options)
                .into(mBinding.imageHead)
        }
        if (!TextUtils.isEmpty(userInfo.matrixBackground)) {
            Glide.with(this)
                .load(userInfo.matrixBackground)
                .into(mBinding.imageTop)
        }
        mBinding.userName.text = userInfo.matrixName
        mBinding.tvContans.text = userInfo.matrixIntro
        // Null counts are shown as "0".
        mBinding.tvFans.text = "${userInfo.fansNum ?: 0}"
        mBinding.tvPairse.text = "${userInfo.likeNum ?: 0}"
        mBinding.tvFollow.text = "${userInfo.followNum ?: 0}"
        mBinding.toolbarUsername.text = userInfo.matrixName
        val navList = userInfo.navList
        // Only a followed value of exactly 1 counts as followed; null or any other value shows the
        // follow button.
        if (userInfo.followed != 1) {
            mBinding.tvCancelFollow.visibility = View.INVISIBLE
            mBinding.tvAttention.visibility = View.VISIBLE
        } else {
            mBinding.tvCancelFollow.visibility = View.VISIBLE
            mBinding.tvAttention.visibility = View.INVISIBLE
        }
        // This overrides the visibility set above. The menu and follow buttons stay visible only
        // when navList is non-null and has at most one entry. Otherwise both follow buttons and
        // the menu are hidden.
        if (navList!= null && navList.size <= 1) {
            mBinding.toolbarMore.visibility = View.VISIBLE
        } else {
            mBinding.tvCancelFollow.visibility = View.INVISIBLE
            mBinding.tvAttention.visibility = View.INVISIBLE
            mBinding.toolbarMore.visibility = View.INVISIBLE
        }
        val matrixId = userInfo.matrixId ?: 0L
        // With a null navList the pager and indicator are left untouched.
        navList ?: return
        val list = ArrayList<UserPage>()
        // Only entries of type "publish" become tabs, labelled with their count. For example, num
        // 12 gives "作品 12". Every other type is dropped.
        navList.forEach {
            if("publish" == it.type){
                val label = "作品 ${it.num}"
                list.add(UserPage(it.type, label, matrixId))
            }
        }
        initIndicator(list)

    }

    /**
     * A new navigator is built on every call, but the ViewPager adapter is created only once. When
     * the page list has not changed, the indicator is re-selected to the current page so it
     * matches the pager.
     */
    private fun initIndicator(pageList: List<UserPage>) {
        val navigator = TopPagerNavigator(pageList, mBinding.viewPager)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = navigator
        mBinding.magicindicator.navigator = commonNavigator
        if (mBinding.viewPager.adapter is ViewPagerAdapter) {
            val adapter = mBinding.viewPager.adapter as ViewPagerAdapter
            if (adapter.needUpdate(pageList)) {
                adapter.resetData(pageList)
            } else {
                mBinding.magicindicator.onPageSelected(mBinding.viewPager.currentItem)
            }
        } else {
            // On first setup the indicator is bound to the pager here. Later calls reuse that
            // binding and only swap the adapter data.
            val adapter = ViewPagerAdapter(supportFragmentManager, pageList)
            mBinding.viewPager.setOffscreenPageLimit(8)
            mBinding.viewPager.adapter = adapter
            ViewPagerHelper.bind(mBinding.magicindicator, mBinding.viewPager)
        }
    }
    /**
     * 更新目标view的值
     */
    private fun updateTargetViewValue(value: Float) {
        // The baseline is taken on the first call where imageTop has a non-zero height. If it is
        // still 0 at that point, the capture is retried on the next call.
        if (mTargetViewHeight == 0) {
            mTargetViewHeight = mBinding.imageTop.height
            mTargetViewWidth = mBinding.imageTop.width
        }
        if (mTargetViewWidth > 0 && mTargetViewHeight > 0) {
            // Width and height grow by the same offset from the baseline, not from the current
            // size. A 1080×600 image with offset 50 becomes 1130×650, and offset 0 restores it.
            val currentParams: ViewGroup.LayoutParams? = mBinding.imageTop.getLayoutParams()
            if (currentParams != null) {
                //达到视差缩放的效果：按照滑动的距离，同时改变View的宽高
                currentParams.width = (mTargetViewWidth + value).toInt()
                currentParams.height = (mTargetViewHeight + value).toInt()
                mBinding.imageTop.setLayoutParams(currentParams)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to EasySocial so that platform share callbacks can finish. The
        // returned flag is not acted on.
        if (EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
            //EasySocial SDK处理了此回调
        }
    }

    override fun onDestroy() {
        // The EasySocial release for this activity runs before super.onDestroy.
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }

    companion object {
        /**
         * The extra keys here must match those read in onCreate. A null id is simply left out of
         * the intent.
         */
        @JvmStatic
        fun start(context: Context, userId: String?, matrixId: String?) {
            val intent = Intent(context, UserActivity::class.java)
            userId?.let {
                intent.putExtra("user_id", userId)
            }
            matrixId?.let {
                intent.putExtra("matrix_id", matrixId)
            }
            context.startActivity(intent)
        }

    }


}
