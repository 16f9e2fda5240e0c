/*
 * Supplies a MagicIndicator navigator with its tabs and indicator. Each entry of titles becomes a
 * bold title view that switches viewPager to its own index when tapped. A fixed-width rounded line
 * marks the selection. The tab count is the current size of titles.
 */
package com.ixnevex.fc.component.home.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.ixnevex.fc.component.core.view.BoldPagerTitleView
import me.bravanex.android.devkit.utils.SizeUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * One tab per title; a tap on tab N shows page N of viewPager.
 */
class PagerNavigator2(
    private val titles: List<String?>,
    private val viewPager: ViewPager
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return BoldPagerTitleView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            // Alpha 0x99 makes unselected titles about 60% opaque white; the selected one is fully
            // opaque.
            normalColor = Color.parseColor("#99FFFFFF")
            selectedColor = Color.parseColor("#FFFFFFFF")
            // A null title shows as an empty tab instead of failing.
            text = titles[index] ?: ""
            // Each view captures its own index, so tapping tab N always selects page N.
            setOnClickListener { viewPager.currentItem = index }
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // MODE_EXACTLY draws the line at lineWidth, 22dp here, whatever the width of the
            // title.
            mode = LinePagerIndicator.MODE_EXACTLY
            lineWidth = SizeUtils.dp2px(context, 22f).toFloat()
            lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
            roundRadius = SizeUtils.dp2px(context, 1f).toFloat()
            setColors(Color.parseColor("#C5252B"))
        }
    }
}
