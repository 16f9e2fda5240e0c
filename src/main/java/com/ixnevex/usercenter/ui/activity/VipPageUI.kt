/*
 * Shows the VIP purchase screen. VIP plan groups from VipViewModel become one VipFragment per
 * group inside a ViewPager2, with a MagicIndicator tab strip, and the user's profile and VIP state
 * are shown in vipView. The open button checks the agreement box, reads the selected plan from the
 * current page's fragment, asks the view model for a web payment order and opens
 * WebPayActivityActivity with its URL and referer. When that page returns RESULT_OK, the order is
 * checked and a result dialog is shown. The fragments list is filled by showVipUI and read by the
 * open button, and every flow is collected in lifecycleScope.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserUiVipPageBinding
import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.pojo.VipPayRes
import com.ixnevex.usercenter.ui.fragment.VipFragment
import com.ixnevex.usercenter.utils.ServerConfig
import com.ixnevex.usercenter.utils.start
import com.ixnevex.usercenter.view.OpenVipSucceedDialog
import com.ixnevex.usercenter.vm.VipViewModel

import me.bravanex.android.activitylauncher.launchActivityForResult
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class VipPageUI : BaseActivity() {

    private val binding by lazy { UserUiVipPageBinding.inflate(layoutInflater) }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it outlives configuration
     * changes while the fragments list does not.
     */
    private val viewModel by lazy { ViewModelProvider(this)[VipViewModel::class.java] }

    /**
     * One dialog is shared by the purchase request and the order check; each flow shows it in
     * onStart and dismisses it in onCompletion.
     */
    private val dialogLoading by lazy { LoadingDialog(this, false) }

    /**
     * Filled in the same order as the titles, so index i is both tab i and page i; the open button
     * indexes it by the pager's current item.
     */
    private val fragments = ArrayList<VipFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.translucent(this)
        StatusBarHelper.offsetViews(binding.toolbarLayout)
        setListener()
        // After recreation the FragmentManager restores the old pages, which are not in the new
        // fragments list. Removing them lets showVipUI supply fresh instances the button can read.
        // commitAllowingStateLoss avoids an exception if state is already saved.
        if (savedInstanceState != null) {
            fragments.clear()
            val transaction = supportFragmentManager.beginTransaction()
            supportFragmentManager.fragments.forEach {
                transaction.remove(it)
            }
            transaction.commitAllowingStateLoss()
        }
        // Each emitted list rebuilds all pages. A failure shows the error message as a toast; the
        // other two flows only print theirs.
        viewModel.queryVipIntroduce().onEach {
            showVipUI(it)
        }.catch {
            it.printStackTrace()
            toast(NetDataUtil.getMessage(it))
        }.launchIn(lifecycleScope)
        viewModel.userInfo(ServerConfig.getUserId(this), null).onEach { info ->
            binding.vipView.setUserInfo(info)
        }.catch { it.printStackTrace() }.launchIn(lifecycleScope)
        viewModel.wrapUserVipInfo().onEach { config ->
            binding.vipView.setVip(config)
            // The button label follows isVip on every emission of the VIP info flow.
            if (config.isVip) {
                binding.btnOpen.text = "已开通"
            } else {
                binding.btnOpen.text = "立即开通"
            }
        }.catch { it.printStackTrace() }.launchIn(lifecycleScope)
    }

    private fun toast(msg: String?) {
        // A null message still shows a toast, with empty text.
        Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show()
    }

    private fun showVipUI(list: List<VipIntroduce>) {
        val titles = list.map { it.name }
        fragments.clear()
        list.forEach {
            fragments.add(VipFragment.newInstance(it))
        }
        val magicIndicator = binding.magicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = PagerNavigatorAdapter(binding.viewPager, titles)
        magicIndicator.navigator = commonNavigator
        // Keeps every page alive; for example, three groups give a limit of 3, so switching tabs
        // never recreates a fragment and loses its selection.
        binding.viewPager.offscreenPageLimit = list.size
        binding.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        binding.viewPager.adapter = PagerAdapter(this, fragments)

        // The indicator has no other link to the pager, so scroll, selection and state events are
        // forwarded to keep the tab line in step with swipes. Taps on titles go the other way,
        // through setCurrentItem.
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.magicIndicator.onPageScrolled(
                    position,
                    positionOffset,
                    positionOffsetPixels
                )
            }

            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Supplies one title view per VIP group plus the underline indicator; titles may be null.
     */
    private class PagerNavigatorAdapter(
        private val viewPager: ViewPager2,
        private val list: List<String?>
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return list.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val titleView = ColorTransitionPagerTitleView(context)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            // ColorTransitionPagerTitleView blends between these two colors as the scroll offset
            // moves between tabs.
            titleView.normalColor = Color.parseColor("#66FFFFFF")
            titleView.selectedColor = Color.parseColor("#FFFFFFFF")
            titleView.text = list[index]
            titleView.setOnClickListener {
                viewPager.setCurrentItem(index)
            }
            return titleView
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY draws the line at lineWidth whatever the title's width. Each dp value
            // is converted to pixels for this context, so the 32dp line keeps the same visible
            // length on any density.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.lineWidth = SizeUtils.dp2px(context, 32f).toFloat()
            indicator.lineHeight = SizeUtils.dp2px(context, 1f).toFloat()
            indicator.roundRadius = SizeUtils.dp2px(context, 1.5f).toFloat()
            indicator.setColors(Color.parseColor("#C5252B"))
            return indicator
        }
    }

    /**
     * Returns the fragments built in showVipUI instead of creating new ones, so the instances
     * shown are the same ones the open button queries.
     */
    private class PagerAdapter(
        fragmentActivity: FragmentActivity,
        private val list: List<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position]
        }
    }

    private fun setListener() {
        binding.imageBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvRecord.singleClick {
            VipRecordPageUI.start(this@VipPageUI)
        }
        binding.btnOpen.singleClick {
            // Checks run in order: agreement ticked, a valid page, a plan chosen, a user id
            // present. All except the page check show a toast.
            if (!binding.cbVipAgree.isChecked) {
                toast("未同意服务协议")
                return@singleClick
            }
            val current = binding.viewPager.currentItem
            // Before the plan list loads, fragments is empty and the current item is 0, so 0 >= 0
            // and the click is ignored.
            if (current < 0 || current >= fragments.size) return@singleClick
            val fragment = fragments[current]
            val selectedVipMode = fragment.getSelectedVipMode()
            val userId = selectedVipMode.first
            val vipId = selectedVipMode.second?.sid
            if (vipId == null) {
                toast("请选择vip类型")
                return@singleClick
            }
            if (userId == null) {
                toast("数据异常")
                return@singleClick
            }
            // The plan name is read now, before the asynchronous request, and carried through
            // toPay to the dialog title.
            val name = fragment.getVipTypeName()
            viewModel.webBuyVip(userId, vipId).onStart {
                dialogLoading.show()
            }.onEach { pay ->
                toPay(pay, name)
            }.catch {
                it.printStackTrace()
                toast(NetDataUtil.getMessage(it))
            }.onCompletion {
                dialogLoading.dismiss()
            }.launchIn(lifecycleScope)
        }
        binding.tvAgreement.singleClick {
            val text = binding.tvAgreement.text
            // The number 5 is passed as given, along with the agreement label's text.
            UserAgreementActivity.start(
                this@VipPageUI,
                5,
                text?.toString()
            )
        }
    }

    private fun toPay(rep: RepWebPay, vipTypeName: String?) {
        val h5 = rep.h5
        val referer = rep.referer
        val orderNo = rep.orderNo
        // All three values are required. h5 and referer go to the web page, and orderNo is needed
        // afterwards to check the payment.
        if (h5.isNullOrEmpty() || referer.isNullOrEmpty() || orderNo == null) {
            toast("获取配置失败")
            return
        }
        val intent = Intent(this, WebPayActivityActivity::class.java)
            .putExtra("url", h5)
            .putExtra("referer", referer)
        // Only RESULT_OK triggers the order check; any other result ends the purchase attempt
        // without further feedback.
        launchActivityForResult(intent) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.checkVipSucceed(orderNo).onStart {
                    dialogLoading.show()
                }.onEach { res ->
                    showPayDialog(res, vipTypeName)
                }.onCompletion {
                    dialogLoading.dismiss()
                }.catch {
                    it.printStackTrace()
                }.launchIn(lifecycleScope)
            }
        }
    }

    private fun showPayDialog(res: VipPayRes, vipTypeName: String?) {
        // Falls back to "Vip" when no plan name was available. On success the content shows the
        // end time, or an empty value if none was returned.
        val title = String.format("您已成功充值%s", vipTypeName ?: "Vip")
        val content = if (res.succeed) {
            val endTime = res.endTime ?: ""
            String.format("有效期至：%s", endTime)
        } else {
            "请尝试重新支付"
        }
        val dialog = OpenVipSucceedDialog(this, res.succeed, title, content)
        // Only a successful payment closes the screen, so after a failure the user stays on the
        // page to try again.
        dialog.setOnDismissListener {
            if (res.succeed) {
                finish()
            }
        }
        dialog.show()
    }

    override fun finish() {
        val intent = Intent()
        // Every exit, including the back button, sets RESULT_OK, so callers must read the
        // "open_succeed" extra to learn the VIP state.
        intent.putExtra("open_succeed", viewModel.vip)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.start(VipPageUI::class)
        }
    }
}
