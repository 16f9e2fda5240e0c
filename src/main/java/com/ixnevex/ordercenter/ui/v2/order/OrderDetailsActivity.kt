/*
 * Shows the details screen for one order. It reads the order id from the launching intent and asks
 * the view model to load that order. It then binds the view model's LiveData into the header
 * views, the reward counter, a loading dialog and a danmaku overlay. Two ViewPager tabs each host
 * an OrderDetailsListFragment for the same order with a different sort key, and a MagicIndicator
 * is kept in step with them. EventBus registration and the danmaku player are set up in onCreate
 * and torn down in onDestroy.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kuaishou.akdanmaku.ui.DanmakuPlayer
import com.kuaishou.akdanmaku.ui.DanmakuView
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.danmaku.BgRenderer
import com.ixnevex.ordercenter.event.EventPushSucceed
import com.ixnevex.ordercenter.navigator.PagerNavigatorAdapter
import com.ixnevex.ordercenter.view.AddCouponDialog
import com.ixnevex.ordercenter.view.DialogLoading
import com.ixnevex.ordercenter.view.DialogUtils
import com.ixnevex.ordercenter.view.PortraitViewGroup
import com.ixnevex.ordercenter.view.ShareDialog
import com.ixnevex.ordercenter.web.H5BrowserActivity
import kotlin.jvm.JvmStatic
import me.bravanex.android.devkit.utils.StatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailsActivity : BaseActivity() {

    /**
     * Stays 0 until onCreate reads the intent extra, and remains 0 when the extra is absent.
     */
    private var mOrderId = 0L
    private val mViewModel by lazy {
        ViewModelProvider(this).get(OrderDetailsViewModel::class.java)
    }
    private val headOptions by lazy {
        RequestOptions()
            .error(R.mipmap.order_user_head)
            .placeholder(R.mipmap.order_user_head)
            .circleCrop()
    }
    /**
     * Created on first access in initViews, which binds it to the DanmakuView before starting it.
     */
    private val danmakuPlayer by lazy {
        DanmakuPlayer(BgRenderer())
    }
    /**
     * Runs the delayed danmaku updates on the main thread. Its queue is cleared in onDestroy so
     * that no update reaches the released player.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private val mLoading by lazy {
        DialogLoading(this)
    }

    /**
     * name is the tab label, and order is the sort key handed to the list fragment.
     */
    private data class Type(val name: String, val order: String?)

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed. The
     * others stay started.
     */
    private class PagerAdapter(
        fm: FragmentManager,
        private val orderId: Long,
        private val list: List<Type>
    ) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount() = list.size

        override fun getItem(position: Int): Fragment {
            // Called only when the FragmentManager does not already hold a fragment for this
            // position. Every page shares the same order id.
            return OrderDetailsListFragment.newInstance(orderId, list[position].order)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_order_details)
        StatusBarHelper.translucent(this)
        StatusBarHelper.offsetViews(findViewById<FrameLayout>(R.id.fl_toolbar))
        // Registered before any event can show the share dialog, and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // A missing extra or null intent gives 0, and the query below is still sent with that id.
        mOrderId = intent?.getLongExtra("order_id", 0) ?: 0
        initViews()
        setListener()
        observeAll()
        // Loading starts only after the views, listeners and observers are in place.
        mViewModel.queryOrderDetails(mOrderId)
    }

    private fun initViews() {
        danmakuPlayer.bindView(findViewById<DanmakuView>(R.id.danmaku_view))
        danmakuPlayer.start()
        val types = arrayListOf(
            Type("最新投稿", "state_time"),
            Type("人气作品", "scan_num")
        )
        val indicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        val vp = findViewById<ViewPager>(R.id.view_pager)
        // Titles come from the same list as the pages, so indicator index i matches page i.
        commonNavigator.adapter = PagerNavigatorAdapter(vp, types.map { it.name })
        indicator.navigator = commonNavigator
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        vp.adapter = PagerAdapter(supportFragmentManager, mOrderId, types)
        // Links page scrolling and selection to the indicator, so swiping moves the tab highlight.
        ViewPagerHelper.bind(
            findViewById(R.id.magic_indicator),
            findViewById(R.id.view_pager)
        )
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_contribute).singleClick {
            // The title is read from the view, which stays empty until orderDetails has been
            // delivered.
            DialogUtils(this@OrderDetailsActivity).show(mOrderId, findViewById<TextView>(R.id.tv_title).text.toString())
        }
        findViewById<TextView>(R.id.tv_add).singleClick {
            val user = mViewModel.user
            // Falls back to 0 points when the user has not been loaded yet.
            val point = user?.point ?: 0
            AddCouponDialog(point)
                .setOnAddPoint { num ,message->
                    if(num <= 0) Toast.makeText(this@OrderDetailsActivity, "请输入悬赏", Toast.LENGTH_SHORT).show()
                    else mViewModel.addReward(mOrderId, num,message)
                }.show(
                    supportFragmentManager,
                    AddCouponDialog::class.java.name
                )
        }
        findViewById<TextView>(R.id.tv_order_rule).setOnClickListener{
            H5BrowserActivity.start(it.context,2)
        }
    }

    private fun observeAll() {
        mViewModel.orderDetails.observe(this) { data ->
            findViewById<TextView>(R.id.tv_title).text = data?.title
            findViewById<TextView>(R.id.tv_intro).text = data?.desc
            findViewById<TextView>(R.id.tv_name).text = data?.matrixName
            Glide.with(this@OrderDetailsActivity).load(data?.matrixLogo)
                .apply(headOptions).into(findViewById<ImageView>(R.id.imv_head))
            findViewById<TextView>(R.id.tv_coupon_value).text = data?.reward?.toString()
            val num = data?.addReward?.addNum ?: 0
            // For example, addNum 3 shows "等3人追赏", while 0 or a missing addReward shows the fixed
            // zero text.
            findViewById<TextView>(R.id.tv_add_num).text = if (num > 0) {
                String.format("等%d人追赏", num)
            } else {
                "0人追赏"
            }
            // Runs only when rewardList is non-null. Otherwise the avatar group keeps its previous
            // URLs.
            data?.addReward?.rewardList?.apply {
                findViewById<PortraitViewGroup>(R.id.pvg_add_head).setUrl(this.map { it.matrixLogo })
            }
            // INVISIBLE keeps the button's layout space, so the toolbar does not shift when an
            // ended order hides it.
            if(data?.orderStatus == "end"){
                findViewById<TextView>(R.id.tv_contribute).visibility = View.INVISIBLE
            }else{
                findViewById<TextView>(R.id.tv_contribute).visibility = View.VISIBLE
            }
        }
        mViewModel.danmuList.observe(this) {
            // Each emission is applied 2000 ms later. Updates still pending are dropped by
            // removeCallbacksAndMessages in onDestroy.
            mHandler.postDelayed({
                danmakuPlayer.updateData(it)
            }, 2000)
        }
        mViewModel.loadingStatus.observe(this) {
            if (it) mLoading.show()
            else mLoading.dismiss()
        }
        mViewModel.addRewardValue.observe(this) {
            // The shown value is rebuilt from the last loaded reward, not from the text on screen.
            // For example, reward 50 plus an added 20 shows 70.
            if (it > 0) {
                val cuReward = mViewModel.orderDetails.value?.reward ?: 0
                findViewById<TextView>(R.id.tv_coupon_value).text = (cuReward + it).toString()
            }
        }
        mViewModel.msg.observe(this) {
            // A null message still shows a toast, with empty text.
            Toast.makeText(this, it ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, orderId: Long) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            // Uses the same "order_id" key that onCreate reads.
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

    }

    /**
     * MAIN delivery lets the dialog be created on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPushSucceed(event: EventPushSucceed) {
        ShareDialog(this).show()
    }

    /**
     * The player is paused, then released. After that, pending handler posts are removed so none
     * of them runs against the released player.
     */
    override fun onDestroy() {
        danmakuPlayer.pause()
        danmakuPlayer.release()
        mLoading.dismiss()
        EventBus.getDefault().unregister(this)
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
