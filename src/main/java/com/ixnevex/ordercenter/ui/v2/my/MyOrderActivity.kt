/*
 * Hosts the my-orders screen: a ViewPager with one page for joined orders and one for published
 * orders, under a MagicIndicator tab strip. initViews builds one list of name and query-type
 * pairs. That list feeds both the tab titles and the pager adapter, so tabs and pages stay in the
 * same order. ViewPagerHelper then keeps the indicator and pager positions in sync.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.navigator.PagerNavigatorAdapter

import kotlinx.android.synthetic.main.order_activity_my_order.*

import me.bravanex.android.devkit.utils.StatusBarHelper

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyOrderActivity : BaseActivity() {

    /**
     * Pairs a tab title with the query type that picks the page's fragment.
     */
    private data class MyOrder(val name: String, val queryType: Int)

    companion object {
        const val MY_JOIN = 0
        const val MY_PUBLISH = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_my_order)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))
        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }
        initViews()
    }

    private fun initViews() {
        val list = listOf(
            MyOrder("我参与的", MY_JOIN),
            MyOrder("我发布的", MY_PUBLISH)
        )
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        val navigatorAdapter = PagerNavigatorAdapter(view_pager, list.map { it.name })
        commonNavigator.adapter = navigatorAdapter
        magic_indicator.navigator = commonNavigator
        // A limit of 2 covers both pages, so neither is destroyed when swiping between them.
        view_pager.offscreenPageLimit = 2
        view_pager.adapter = PagerAdapter(supportFragmentManager, list)
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private class PagerAdapter(fm: FragmentManager, private val list: List<MyOrder>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount() = list.size

        override fun getItem(position: Int): Fragment = when {
            // Any query type other than MY_JOIN yields the published-orders page.
            list[position].queryType == MY_JOIN -> JoinOrderFragment()
            else -> PublishOrderFragment()
        }
    }

}
