package com.ixnevex.brtvlist.adapter

import androidx.viewpager.widget.ViewPager
import com.ixnevex.brtvlist.navigator.PagerNavigatorAdapter

/**
 * Tab titles over a ViewPager, one per title, in the style of [PagerNavigatorAdapter].
 */
class TopPagerNavigator(titles: List<String>, viewPager: ViewPager) :
    PagerNavigatorAdapter(viewPager, titles.toTypedArray())
