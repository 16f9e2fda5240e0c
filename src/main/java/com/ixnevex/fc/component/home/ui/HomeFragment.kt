/*
 * Builds the home screen: five tabs in a ViewPager with a title indicator above them, search and
 * live buttons, and a top bar that slides and fades as the pull-to-refresh header reports its
 * progress. onViewCreated connects the indicator adapter and the fragment adapter to the same
 * pager and opens it on the recommend tab at index 2. The tab name list and the adapter's position
 * switch must stay in the same order. The bar layout_magic is shared state: pull callbacks move
 * and fade it, the release animation brings it back, and resetLayoutMagic snaps it to rest.
 * Screen-on is switched by resume, pause and hide changes, and showTopLayout hides or restores the
 * bar together with the host's bottom navigation.
 */
package com.ixnevex.fc.component.home.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.module.IMainNavigationView
import com.ixnevex.fc.component.core.module.IMainView
import com.ixnevex.fc.component.core.tmf.statistics.StatisticsSdk
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.keepScreenOn
import com.ixnevex.fc.component.core.view.BoldPagerTitleView
import com.ixnevex.fc.component.core.view.ElevationImageView
import com.ixnevex.fc.component.home.R
import com.ixnevex.fc.component.home.ui.tv.TVPageFragment
import com.ixnevex.fc.component.home.ui.video.VideoPageFragment
import com.ixnevex.fc.component.home.view.DyMainRefreshHeader
import com.ixnevex.fc.component.player.TIMVideoManager
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import kotlin.math.min

/**
 * 首页
 */
class HomeFragment : BaseFragment(), DyMainRefreshHeader.OnHeaderListener,
    IMainNavigationView {

    companion object {
        private const val TAG = "HomeFragment"

        /**
         * Fully qualified fragment class names resolved at runtime by newInstanceOtherFragment; if
         * a name cannot be instantiated, the recommend page is shown in its place.
         */
        private const val FRAGMENT_LIVE = "com.ixnevex.brtvlist.ui.fragment.LiveListFragment" //直播
        private const val FRAGMENT_FILMS = "com.ixnevex.brtvlist.ui.films.FilmsFragment" //影视
        private const val FRAGMENT_ORDER = "com.ixnevex.ordercenter.ui.HomeVideoOrderFragment" //全部订阅
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_fragment_home_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the tab bar below the status bar. For example, a 63px status bar at 3x density
        // gives a top margin of 63 + 15 = 78px.
        requireView().findViewById<FrameLayout>(R.id.layout_magic).let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = StatusBarHelper.getStatusBarHeight(context) + SizeUtils.dp2px(context, 5f)
            it.layoutParams = params
        }

        requireView().findViewById<ElevationImageView>(R.id.imv_search).setOnClickListener {
            try {
                // The activity is looked up by name, so a missing class or a failed start is
                // caught and swallowed, and the tap does nothing.
                val clazz = Class.forName("com.ixnevex.brtvlist.ui.SearchNewActivity")
                startActivity(Intent(context, clazz))
            } catch (e: Exception) {

            }

        }

        requireView().findViewById<ElevationImageView>(R.id.imv_live).setOnClickListener {
            try {
                val clazz = Class.forName("com.ixnevex.brtvlist.ui.LiveActivity")
                startActivity(Intent(context, clazz))
            } catch (e: Exception) {
            }
        }
        // Index order must match HomePagerAdapter.getItem: position 2 is the recommend tab that
        // setCurrentItem selects below.
        val nameList = arrayListOf("电视", "广播", "推荐", "直播", "关注")
        val navigator = PagerNavigator(
            requireView().findViewById(R.id.home_view_pager),
            nameList
        )
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator)
            .navigator = CommonNavigator(context).apply {
            isSkimOver = true
            // Adjust mode spreads the five titles evenly across the indicator's width.
            isAdjustMode = true
            adapter = navigator
        }
        // A limit of 5 with five tabs keeps every other page attached while swiping. Because of
        // the adapter's behavior flag, only the current page is resumed.
        requireView().findViewById<ViewPager>(R.id.home_view_pager).offscreenPageLimit = 5
        // Forwards pager scroll and selection events to the indicator so its line and title colors
        // follow swipes.
        ViewPagerHelper.bind(
            requireView().findViewById(R.id.magic_indicator),
            requireView().findViewById(R.id.home_view_pager)
        )

        // tab 设置adapter
        requireView().findViewById<ViewPager>(R.id.home_view_pager).adapter =
            HomePagerAdapter(view.context, childFragmentManager)
        // smoothScroll is false, so the pager jumps straight to the recommend tab without
        // scrolling past tabs 0 and 1.
        requireView().findViewById<ViewPager>(R.id.home_view_pager).setCurrentItem(2, false)
    }

    /**
     * Keeps the screen on and clears all video preloads. It then hands the stored user to
     * statistics and asks the home service to show an ad inside fl_root, passing 2 and "index" as
     * they stand. uid is null when no user is stored.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.keepScreenOn(true)
        TIMVideoManager.getInstance().deleteAllPreload()
        activity?.run {
            val user = LibUserManager.getUser(applicationContext)
            StatisticsSdk.setCustomUser(application, user)
            val uid = user?.memberId
            ServiceUtil.getModuleHomeService()?.showAd(
                requireContext(),
                this@HomeFragment.lifecycleScope,
                uid,
                2,
                "index",
                requireView().findViewById(R.id.fl_root)
            )
        }
    }


    override fun onResume() {
        super.onResume()
        // The isVisible check stops a hidden fragment from forcing the screen on. Showing and
        // hiding through a transaction is handled by onHiddenChanged instead.
        if (isVisible) {
            activity?.keepScreenOn(true)
        }
    }

    override fun onPause() {
        if (isVisible) {
            activity?.keepScreenOn(false)
        }
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        activity?.keepScreenOn(!hidden)
    }

    /**
     * Moves the bar with the header and fades it as alpha = 1 - 2·offset/height, capped at 1. With
     * height 100, offset 25 gives 0.5, and offset 50 gives 0, so the bar is fully faded at half
     * its own height.
     */
    override fun onTranslationY(offset: Float, y: Float) {
        requireView().findViewById<FrameLayout>(R.id.layout_magic).translationY = y
        val height = requireView().findViewById<FrameLayout>(R.id.layout_magic).height
        requireView().findViewById<FrameLayout>(R.id.layout_magic).alpha =
            min(1f, 1 - offset * 2 / height)
    }

    /**
     * The search button stays hidden while the refresh runs. onReleased, resetLayoutMagic or the
     * cancel branch brings it back.
     */
    override fun startLoading() {
        requireView().findViewById<ElevationImageView>(R.id.imv_search).visibility =
            View.INVISIBLE
    }

    /**
     * On a real release the search button stays hidden. The bar is animated back to translationY 0
     * over 200ms, and each frame recomputes alpha from the current translation with the same
     * formula as onTranslationY, so the bar fades back in as it returns. The search button
     * reappears at the end only if the pull was cancelled. height is read once, before the
     * animation starts.
     */
    override fun onReleased(isCancel: Boolean) {
        if (!isCancel) {
            requireView().findViewById<ElevationImageView>(R.id.imv_search).visibility =
                View.INVISIBLE
        }
        val height = requireView().findViewById<FrameLayout>(R.id.layout_magic).height
        requireView().findViewById<FrameLayout>(R.id.layout_magic)
            .animate()
            .setDuration(200)
            .setUpdateListener { animation ->
                val translationY =
                    requireView().findViewById<FrameLayout>(R.id.layout_magic).translationY
                requireView().findViewById<FrameLayout>(R.id.layout_magic).alpha =
                    min(1f, 1 - translationY * 2 / height)
            }.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (isCancel) {
                        requireView().findViewById<ElevationImageView>(R.id.imv_search).visibility =
                            View.VISIBLE
                    }
                }
            })
            .translationY(0f)
    }

    /**
     * Both refresh start and refresh end snap the bar back without animation.
     */
    override fun onPullDownToRefresh() {
        resetLayoutMagic()
    }

    override fun onRefreshFinish() {
        resetLayoutMagic()
    }

    /**
     * Restores the bar's rest state: no offset, fully opaque, and the search button visible.
     */
    private fun resetLayoutMagic() {
        requireView().findViewById<FrameLayout>(R.id.layout_magic).translationY = 0f
        requireView().findViewById<FrameLayout>(R.id.layout_magic).alpha = 1f
        requireView().findViewById<ElevationImageView>(R.id.imv_search).visibility = View.VISIBLE
    }

    /**
     * While this page is shown, the host's bottom navigation gets a transparent background.
     */
    override fun onNavigationChange(bottomNavigation: View): Boolean {
        bottomNavigation.setBackgroundColor(Color.TRANSPARENT)
        return true
    }

    /**
     * When showing, first stops any dismiss animation still running on the bar or the bottom
     * navigation, then makes both visible at once.
     */
    fun showTopLayout(show: Boolean) {
        if (show) {
            requireView().findViewById<FrameLayout>(R.id.layout_magic)?.clearAnimation()
            (activity as? IMainView)?.getBottomNavigationView()?.clearAnimation()
            requireView().findViewById<FrameLayout>(R.id.layout_magic)?.visibility = View.VISIBLE
            (activity as? IMainView)?.getBottomNavigationView()?.visibility = View.VISIBLE
        } else {
            // Hiding uses two separate instances of the same dismiss animation, one for the bar
            // and one for the bottom navigation, each with its own listener. At the end each view
            // is set INVISIBLE, which keeps its layout space, but only if the fragment is still
            // visible.
            AnimationUtils.loadAnimation(requireContext(), R.anim.home_screen_dissmis).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        //消失
                        if (!isVisible) return
                        requireView().findViewById<FrameLayout>(R.id.layout_magic)?.visibility = View.INVISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }.also { animation ->
                requireView().findViewById<FrameLayout>(R.id.layout_magic)?.startAnimation(animation)
            }

            AnimationUtils.loadAnimation(requireContext(), R.anim.home_screen_dissmis).apply {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    // Same end handling as the bar's listener, applied to the host's bottom
                    // navigation.
                    override fun onAnimationEnd(animation: Animation) {
                        //消失
                        if (!isVisible) return
                        (activity as? IMainView)?.getBottomNavigationView()?.visibility = View.INVISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }.also { animation ->
                (activity as? IMainView)?.getBottomNavigationView()?.startAnimation(animation)
            }
        }
    }

    /**
     * Supplies one bold title view per name and a single line indicator. Tapping a title selects
     * that page in the pager passed in.
     */
    private class PagerNavigator(
        private val viewPager: ViewPager,
        private val nameList: ArrayList<String>
    ) :
        CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return nameList.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // Titles are 18dp with a 5dp shadow offset 1dp down. Unselected titles use a
            // translucent white and the selected title an opaque white.
            return BoldPagerTitleView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                setShadowLayer(
                    SizeUtils.dp2px(context, 5f).toFloat(),
                    0f,
                    SizeUtils.dp2px(context, 1f).toFloat(),
                    Color.parseColor("#80000000")
                )

                normalColor = Color.parseColor("#99ffffff")
                selectedColor = Color.parseColor("#ffffffff")

                text = nameList[index]
                setOnClickListener {
                    // Changing the pager page also updates the indicator through the
                    // ViewPagerHelper binding.
                    viewPager.currentItem = index
                }
            }
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            return LinePagerIndicator(context).apply {
                // MODE_EXACTLY draws the line at the fixed 22dp lineWidth whatever the title's
                // width.
                mode = LinePagerIndicator.MODE_EXACTLY
                lineWidth = SizeUtils.dp2px(context, 22f).toFloat()
                lineHeight = SizeUtils.dp2px(context, 2f).toFloat()
                roundRadius = SizeUtils.dp2px(context, 4f).toFloat()
                setColors(Color.parseColor("#D8D8D8"))
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches RESUMED and the
     * others stay at STARTED. getItem runs only when the fragment manager does not already hold a
     * fragment for that position.
     */
    private class HomePagerAdapter(
        private val context: Context,
        private val fm: FragmentManager
    ) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Positions follow nameList. Any position outside 0–4 falls back to a recommend page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> TVPageFragment.newInstance() //电视
                1 -> TVPageFragment.newRadioInstance() //广播
                2 -> VideoPageFragment.newRecommend() //推荐
                3 -> newInstanceOtherFragment(context, FRAGMENT_LIVE) //直播
                4 -> VideoPageFragment.newFollowed() //关注
                else -> {
                    //兜底
                    VideoPageFragment.newRecommend()
                }
            }
        }

        /**
         * Builds the fragment through the manager's fragment factory with the context's class
         * loader and sets its arguments to toolbar_mode = 2. On any exception it logs the name and
         * returns a recommend page, so tab 3 would then show a second recommend page.
         */
        private fun newInstanceOtherFragment(
            context: Context,
            fragmentName: String
        ): Fragment {
            try {
                //实例化fragment
                val fragment = fm.fragmentFactory.instantiate(
                    context.classLoader,
                    fragmentName
                )
                val bundle = Bundle()
                bundle.putInt("toolbar_mode", 2)
                fragment.arguments = bundle
                return fragment
            } catch (e: Exception) {
                Log.e(TAG, "实例化${fragmentName}失败")
            }
            return VideoPageFragment.newRecommend()
        }

        /**
         * Must equal nameList.size in onViewCreated, or tabs and pages fall out of step.
         */
        override fun getCount(): Int {
            return 5
        }
    }
}
