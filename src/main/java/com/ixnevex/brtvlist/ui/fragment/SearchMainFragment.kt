/*
 * Shows a tabbed search screen in which every tab searches for the same keyword, taken from the
 * fragment arguments. One list of Word entries feeds both the tab navigator and the pager adapter,
 * so tab index and page index always match. ViewPagerHelper then ties the indicator to the
 * ViewPager, so swiping and tapping a tab stay in step. Each page fragment is picked from its
 * Word's type code.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixnevex.brtvlist.adapter.TopPagerNavigator
import com.ixnevex.brtvlist.databinding.BlistFragmentSearchMainBinding
import com.ixnevex.fc.component.core.app.BaseFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SearchMainFragment : BaseFragment() {
    companion object {
        private const val KEY_WORD = "key_word"
        /**
         * These type codes only route pages in getItem: the two negative codes pick dedicated
         * fragments, and the positive ones are passed on to SearchVideoLiveFragment.
         */
        private const val TYPE_VMS = -2
        private const val TYPE_USER = -1
        private const val TYPE_VIDEO = 4
        private const val TYPE_LIVE = 6

        @JvmStatic
        fun newInstance(keyWord: String): Fragment {
            val fragment = SearchMainFragment()
            val bundle = Bundle()
            bundle.putString(KEY_WORD, keyWord)
            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var mBinding: BlistFragmentSearchMainBinding

    /**
     * One tab: name is the label in the navigator, type chooses the page fragment, and keyWord is
     * passed to that page unchanged, even when it is null.
     */
    private data class Word(val name: String, val type: Int, val keyWord: String?)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = BlistFragmentSearchMainBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null if the fragment was created without newInstance, and then every page
        // receives a null keyword.
        val keyWord = arguments?.getString(KEY_WORD)
        initIndicator(keyWord)
    }


    private fun initIndicator(keyWord: String?) {
        // The order of this list sets both the tab order and the page order, and the first entry
        // is the page shown at start because currentItem is 0.
        val data = listOf(
            Word("视频", TYPE_VIDEO, keyWord),
            Word("影综", TYPE_VMS, keyWord),
            Word("直播", TYPE_LIVE, keyWord),
            Word("用户", TYPE_USER, keyWord)
        )

        val navigator = CommonNavigator(requireContext())
        navigator.isSkimOver = true
        // With adjust mode off, tabs keep their own widths and scroll instead of being stretched
        // to share the bar.
        navigator.isAdjustMode = false
        navigator.adapter = TopPagerNavigator(data.map { it.name }, mBinding.viewPager)

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        val pagerAdapter = PagerAdapter(childFragmentManager, data)
        // A limit equal to the tab count keeps all four pages alive once they are created, so
        // switching tabs does not rebuild them.
        mBinding.viewPager.offscreenPageLimit = data.size
        mBinding.viewPager.adapter = pagerAdapter
        mBinding.viewPager.currentItem = 0


        mBinding.searchMagicon.navigator = navigator
        // Binding after the navigator is set lets page scroll and selection events move the
        // indicator.
        ViewPagerHelper.bind(mBinding.searchMagicon, mBinding.viewPager)
    }

    private class PagerAdapter(fm: FragmentManager, val list: List<Word>) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Fragment {
            val info = list[position]
            // Any type other than the two negative codes, such as TYPE_VIDEO or TYPE_LIVE, goes to
            // SearchVideoLiveFragment together with its type.
            return when (info.type) {
                TYPE_VMS -> SearchVmsFragment.newInstance(info.keyWord)
                TYPE_USER -> SearchUserFragment.newInstance(info.keyWord)
                else -> SearchVideoLiveFragment.newInstance(info.type, info.keyWord)
            }
        }
    }
}
