/*
 * Shows the user's coupon balance above a tabbed list of coupon records. onCreate sets up the
 * translucent status bar and the click handlers. It observes CouponViewModel's user and msg
 * LiveData before calling queryUserCoupon, so the result reaches the views. initViews then gives
 * the tab names to a MagicIndicator navigator and the tab types to a fragment pager adapter.
 * Finally it binds the indicator to the ViewPager so swipes and tab taps stay in step.
 */
package com.ixnevex.ordercenter.ui.v2.coupon

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.navigator.PagerNavigatorAdapter
import com.ixnevex.ordercenter.web.H5BrowserActivity
import me.bravanex.android.devkit.utils.StatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CouponDetailActivity : BaseActivity() {

    /**
     * The instance is created on first use in onCreate and comes from ViewModelProvider, so the
     * same CouponViewModel is kept across configuration changes of this activity.
     */
    private val mViewModel: CouponViewModel by lazy { ViewModelProvider(this).get(CouponViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_coupon_detail)

        StatusBarHelper.translucent(this)
        val toolbar = findViewById<FrameLayout>(R.id.toolbar)
        StatusBarHelper.fitViews(toolbar)

        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_j8).setOnClickListener { H5BrowserActivity.start(it.context, 1) }

        // A null point is shown as 0. The number goes through setText so that it is styled apart
        // from the unit suffix.
        mViewModel.user.observe(this, { user -> setText(findViewById(R.id.tv_coupon), java.lang.String.valueOf(user.point ?: 0)) })
        mViewModel.msg.observe(this, { msg -> Toast.makeText(this, msg ?: "", Toast.LENGTH_SHORT).show() })
        mViewModel.queryUserCoupon()

        initViews()
    }

    /**
     * Appends the unit 点券 to the number and styles only the number's characters, from 0 to
     * number.length, at 40dp in orange. For example, "120" becomes "120点券" with both spans over
     * indices 0 to 3.
     */
    private fun setText(textView: TextView, number: String) {
        val text = String.format("%s点券", number)
        val spannableString = SpannableString(text)
        spannableString.setSpan(AbsoluteSizeSpan(40, true), 0, number.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(Color.rgb(0xFF, 0x9A, 0x00)), 0, number.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    private fun initViews() {
        // Each tab title is paired with the type code its fragment receives: TYPE_ALL for 全部, 1
        // for 收入 and 2 for 支出. The list order sets the tab order and the page order.
        val types = listOf(CouponDetailFragment.Type("全部",CouponDetailFragment.TYPE_ALL),
                CouponDetailFragment.Type("收入",1),
                CouponDetailFragment.Type("支出",2))

        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        commonNavigator.adapter = PagerNavigatorAdapter(viewPager, types.map { it.name })

        magicIndicator.navigator = commonNavigator

        // With three pages, a limit of 2 keeps every page's fragment attached from any position,
        // so switching tabs does not rebuild them.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2

        findViewById<ViewPager>(R.id.view_pager).adapter = PagerAdapter(supportFragmentManager, types)
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById(R.id.view_pager))
    }

    /**
     * getItem builds a new CouponDetailFragment for each position from the matching type code.
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the others
     * stay at STARTED.
     */
    private class PagerAdapter(fm: FragmentManager, private val list: List<CouponDetailFragment.Type>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return CouponDetailFragment.newInstance(list[position].type)
        }
    }

}
