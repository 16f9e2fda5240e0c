/*
 * Adapter for a MagicIndicator CommonNavigator. It builds one colour-fading title for each
 * UserPage and a fixed-width line indicator. A tap on a title sets the ViewPager's current item to
 * that title's index. Titles and count come from the list passed in, which is held as given.
 */
package com.ixnevex.usercenter.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.ixnevex.usercenter.pojo.UserPage
import me.bravanex.android.devkit.utils.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * The tabs of a user's pages (works, likes, favourites): one title per page, a tap switches the pager.
 */
class TopPagerNavigator(private val pageList: List<UserPage>, private val viewPager: ViewPager) : CommonNavigatorAdapter() {
    /**
     * The tab count follows the size of the list.
     */
    override fun getCount(): Int = pageList.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val view = ColorTransitionPagerTitleView(context)
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        // Unselected titles are white with partial alpha. ColorTransitionPagerTitleView blends
        // between this colour and the selected colour.
        view.normalColor = Color.parseColor("#70FFFFFF")
        view.selectedColor = Color.parseColor("#FFFFFFFF")
        view.text = pageList[index].title
        // Each view captures its own index, so each title switches to its own page.
        view.setOnClickListener { viewPager.currentItem = index }
        return view
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY makes the line take lineWidth (22dp here) instead of the title's width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = SizeUtils.dp2px(context, 22f).toFloat()
        indicator.lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
        // A 1dp radius on a 2dp-high line fully rounds its ends.
        indicator.roundRadius = SizeUtils.dp2px(context, 1f).toFloat()
        indicator.setColors(Color.parseColor("#D8D8D8"))
        return indicator
    }
}
