/*
 * Shows a film library screen made of a horizontal year list, a newest/hottest radio group and a
 * tabbed ViewPager with one list fragment per category. onCreate reads the extras written by
 * start, then collects the view model's library config flow. The first emission builds the year
 * adapter and then the tab indicator with its pager; later emissions change nothing because both
 * init methods return once their adapter is set. A change of order or year calls refreshListUI,
 * which hands currentOrder and currentYear to the fragment on the current page.
 */
package com.ixnevex.brtvlist.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.FilmsYearAdapter
import com.ixnevex.brtvlist.databinding.BlistAcFilmsLibraryBinding
import com.ixnevex.brtvlist.navigator.BoldPagerTitleView
import com.ixnevex.brtvlist.pojo.FilmsCategory
import com.ixnevex.brtvlist.pojo.Year
import com.ixnevex.brtvlist.vm.FilmsLibraryViewModel
import com.ixnevex.fc.component.core.app.BaseActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator

class FilmsLibraryActivity : BaseActivity() {
    private val mViewModel: FilmsLibraryViewModel by lazy {
        ViewModelProvider(this).get(FilmsLibraryViewModel::class.java)
    }
    private val mBinding: BlistAcFilmsLibraryBinding by lazy {
        BlistAcFilmsLibraryBinding.inflate(layoutInflater)
    }
    private val mYearAdapter: FilmsYearAdapter by lazy { FilmsYearAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(mBinding.toolbar)
        // On restore the FragmentManager brings back the old pager fragments; removing them all
        // here means the PagerAdapter set later creates its pages anew instead of reattaching
        // those instances.
        if (savedInstanceState != null) { //ViewPager Fragment 恢复问题
            val transaction = supportFragmentManager.beginTransaction()
            for (fragment in supportFragmentManager.fragments) {
                transaction.remove(fragment)
            }
            transaction.commitAllowingStateLoss()
        }

        // With no selected_plate_id the key is 0, so initMagicIndicator finds no match unless some
        // category has plateId 0, and the pager stays on page 0.
        val key = intent?.getLongExtra("selected_plate_id", 0L) ?: 0L
        val categoryId = intent?.getLongExtra("category_id", 9L) ?: 9L
        val categoryName = intent?.getStringExtra("library_name")
        // A name such as "电影" is shown as "电影库"; a null or empty name clears the title.
        when {
            categoryName.isNullOrEmpty() ->
                mBinding.toolbarTitle.text = null
            else ->
                mBinding.toolbarTitle.text = "${categoryName}库"
        }
        setListener()
        // The catch sits after onEach, so it also catches exceptions thrown by the two init calls;
        // collection is tied to lifecycleScope and ends when the activity is destroyed.
        mViewModel.loadLibraryConfig(categoryId = categoryId).onEach {
            initYearAdapter(it.yearList)
            initMagicIndicator(it.categoryList, key)
        }.catch {
            it.printStackTrace()
        }.launchIn(lifecycleScope)
    }

    private fun setListener() {
        mBinding.imvBack.setOnClickListener { onBackPressed() }
        // Each radio button bolds itself when checked and goes back to normal when unchecked; the
        // group listener refreshes the list on any change.
        mBinding.rbNewest.setOnCheckedChangeListener { buttonView, isChecked ->
            changeRB(buttonView as TextView, isChecked)
        }
        mBinding.rbHottest.setOnCheckedChangeListener { buttonView, isChecked ->
            changeRB(buttonView as TextView, isChecked)
        }
        mBinding.rg.setOnCheckedChangeListener { _, checkedId ->
            refreshListUI()
        }
    }

    //UI 变化，刷新列表
    private fun refreshListUI() {
        // Returns early while the pager has no adapter, which is the case until the config flow
        // has emitted.
        val adapter = mBinding.viewPager.adapter as? PagerAdapter ?: return
        val currentItem = mBinding.viewPager.currentItem
        if (currentItem in 0 until adapter.list.size) {
            for (fragment in supportFragmentManager.fragments) {
                // Only the first fragment that is initialised and reports the current index gets
                // the new order and year; the loop stops there.
                if (fragment is FilmsLibraryListFragment && fragment.isInit() && fragment.isCurrent(currentItem)) {
                    fragment.refreshOrder(currentOrder, currentYear)
                    break
                }
            }
        }
    }

    internal val currentOrder: String
        get() = when (mBinding.rg.checkedRadioButtonId) {
            R.id.rb_hottest -> "hot"
            else -> "new"
        }

    internal val currentYear: String?
        get() = mYearAdapter.getSelectedItem()?.year

    private fun initYearAdapter(list: List<Year>) {
        // Guard so that a later emission of the config flow does not rebuild the year list.
        if (mBinding.rvYearDate.adapter != null) {
            return
        }
        mYearAdapter.setOnSelectedChangeListener { _, _ ->
            refreshListUI()
        }
        mYearAdapter.resetData(list)
        // Preselects the first year without firing the listener, so that currentYear has a value
        // when the pager creates its first pages.
        mYearAdapter.selectItemWithoutListener(0)
        mBinding.rvYearDate.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL, false
        )
        mBinding.rvYearDate.adapter = mYearAdapter
    }

    private fun initMagicIndicator(list: List<FilmsCategory>, selectedId: Long) {
        if (mBinding.viewPager.adapter != null) {
            return
        }

        mBinding.indicatorType.let {
            val cn = CommonNavigator(this)
            cn.isSkimOver = true
            cn.isAdjustMode = false
            cn.adapter = NavigatorAdapter(mBinding.viewPager, list)
            it.navigator = cn
            // The limit equals the number of categories, so once created every page stays alive
            // while the user switches tabs.
            mBinding.viewPager.offscreenPageLimit = list.size
            mBinding.viewPager.adapter = PagerAdapter(supportFragmentManager, list)
            ViewPagerHelper.bind(mBinding.indicatorType, mBinding.viewPager)
            // Jumps without animation to the category whose plateId equals selectedId; with no
            // match the pager stays on page 0.
            for ((index, category) in list.withIndex()) {
                if (category.plateId == selectedId) {
                    mBinding.viewPager.setCurrentItem(index, false)
                    break
                }
            }
        }
    }

    private fun changeRB(rb: TextView, isChecked: Boolean) {
        // Building from the current typeface keeps its family and changes only the style.
        rb.typeface = Typeface.create(
            rb.typeface,
            when {
                isChecked -> Typeface.BOLD
                else -> Typeface.NORMAL
            }
        )
    }

    /**
     * Builds one tab title per category with fixed colours and size; tapping a title switches the
     * pager to that index.
     */
    private class NavigatorAdapter(
        private val viewPager: ViewPager,
        private val list: List<FilmsCategory>
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return list.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = BoldPagerTitleView(context)
            simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            simplePagerTitleView.normalColor = Color.parseColor("#99FFFFFF")
            simplePagerTitleView.selectedColor = Color.parseColor("#C5252B")
            simplePagerTitleView.text = list[index].plateName
            simplePagerTitleView.setOnClickListener { viewPager.currentItem = index }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = WrapPagerIndicator(context)
            indicator.setFillColor(Color.parseColor("#25262B"))
            indicator.verticalPadding = SizeUtils.dp2px(context, 3f)
            indicator.horizontalPadding = SizeUtils.dp2px(context, 7f)
            indicator.roundRadius = SizeUtils.dp2px(context, 13f).toFloat()
            return indicator
        }
    }

    /**
     * Inner so getItem can read the activity's currentOrder and currentYear; a page created later
     * takes whatever order and year are selected at that moment.
     */
    private inner class PagerAdapter(fm: FragmentManager, val list: List<FilmsCategory>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            return FilmsLibraryListFragment.newInstance(
                list[position].plateId,
                position,
                order = currentOrder,
                year = currentYear,
                isTheme = list[position].isTheme
            )
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context, selectedPlateId: Long? = null, categoryId: Long, libraryName: String?) {
            val intent = Intent(context, FilmsLibraryActivity::class.java)
            intent.putExtra("category_id", categoryId)
            libraryName?.let {
                intent.putExtra("library_name", libraryName)
            }
            selectedPlateId?.let {
                intent.putExtra("selected_plate_id", selectedPlateId)
            }
            context.startActivity(intent)
        }
    }

}
