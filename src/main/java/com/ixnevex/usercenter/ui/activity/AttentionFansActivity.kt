/*
 * Hosts a two-tab pager of FansFragment lists, with fans at position 0 and attention at position
 * 1. start packs a query type and an optional matrix id into the Intent. initViews reads them
 * back, builds a MagicIndicator navigator from PagerNavigatorAdapter and a PagerAdapter that
 * carries the id, binds the indicator to the pager, then selects the first tab. The title list
 * order and PagerAdapter's position mapping both assume index 0 is fans, so they must change
 * together.
 */
package com.ixnevex.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.ui.fragment.FansFragment

import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class AttentionFansActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, type: Int, matrixId: Long? = null) {
            val intent = Intent(context, AttentionFansActivity::class.java)
            intent.putExtra("query_type", type)
            // The matrix_id extra is added only when an id is given, so the receiver sees a
            // missing extra rather than a null.
            matrixId?.let {
                intent.putExtra("matrix_id", it)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_attention_fans)
        StatusBarHelper.translucent(this)
        StatusBarHelper.offsetViews(findViewById<FrameLayout>(R.id.toolbar))
        initViews()
    }

    private fun initViews() {
        // query_type 1 opens the fans tab, anything else the attention tab
        val queryType = intent?.getIntExtra("query_type", 1) ?: 1
        // getLongExtra falls back to 0, so start(context, 1) with no id still hands the fragments
        // 0, not null.
        val matrixId = intent?.getLongExtra("matrix_id", 0)

        val indicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        val commonNavigator = CommonNavigator(this@AttentionFansActivity)
        commonNavigator.isSkimOver = true
        // Adjust mode makes the two titles share the indicator's width instead of scrolling.
        commonNavigator.isAdjustMode = true

        val list = listOf("粉丝", "关注")
        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        commonNavigator.adapter = PagerNavigatorAdapter(viewPager, list)
        indicator.navigator = commonNavigator
        // With only two pages, this keeps both fragments attached once they are created, so
        // switching tabs does not rebuild them.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.view_pager).adapter = PagerAdapter(supportFragmentManager, matrixId)
        // Ties the indicator to the pager's scroll and selection, so the line and title colours
        // follow swipes. Title taps go the other way, through PagerNavigatorAdapter.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))

        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener {
            onBackPressed()
        }

        // The tab is set without animation. For example, query_type 2 lands straight on position
        // 1, the attention tab.
        if (queryType == 1)
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(0, false)
        else
            findViewById<ViewPager>(R.id.view_pager).setCurrentItem(1, false)
    }

    /**
     * Supplies one colour-blending title per list entry and a single line indicator. A tap on a
     * title moves the pager to that index.
     */
    class PagerNavigatorAdapter internal constructor(private val viewPager: ViewPager, private val list: List<String>) :
        CommonNavigatorAdapter() {

        override fun getCount(): Int = list.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = ColorTransitionPagerTitleView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // ColorTransitionPagerTitleView blends between this translucent white and the opaque
            // selected colour as the page offset changes.
            view.normalColor = Color.parseColor("#70FFFFFF")
            view.selectedColor = Color.parseColor("#FFFFFFFF")
            view.text = list[index]
            view.setOnClickListener { viewPager.currentItem = index }
            return view
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            // MODE_EXACTLY draws the line at the fixed lineWidth of 22 dp, converted to pixels,
            // whatever the title's width.
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            indicator.lineWidth = SizeUtils.dp2px(context, 22f).toFloat()
            indicator.lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
            indicator.roundRadius = SizeUtils.dp2px(context, 1f).toFloat()
            indicator.setColors(Color.parseColor("#D8D8D8"))
            return indicator
        }
    }

    /**
     * getItem runs only when the FragmentManager holds no fragment for that position yet. Position
     * 0 gives TYPE_FANS and any other position gives TYPE_ATTENTION, each with the same matrixId.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible fragment reach the resumed
     * state.
     */
    private class PagerAdapter(fm: FragmentManager, private val matrixId: Long?) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment =
            FansFragment.newInstance(if (position == 0) FansFragment.TYPE_FANS else FansFragment.TYPE_ATTENTION, matrixId)

        /**
         * This fixed count must match the two-entry title list, or titles and pages fall out of
         * step.
         */
        override fun getCount(): Int = 2
    }
}
