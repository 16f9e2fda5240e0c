/*
 * Shows a paged list of live items in a RecyclerView inside a pull-to-refresh layout. A refresh,
 * which also runs automatically on lazy load, asks the view model for the first data. The
 * launchFirst observer then rebuilds the whole item list from templated sections. Loading more
 * requests the page held in mPage, and launchMore appends that page using the style of the last
 * non-empty section. mPage and mPrevPage are shared between the refresh listeners and the error
 * observer, which uses them to tell a failed refresh from a failed load-more.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.pojo.HorizontalList
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.pojo.Title
import com.ixnevex.brtvlist.ui.SearchNewActivity
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.brtvlist.viewdelegate.LiveBigItemViewDelegate
import com.ixnevex.brtvlist.viewdelegate.LiveHorizontalViewDelegate
import com.ixnevex.brtvlist.viewdelegate.LiveItemTitleViewDelegate
import com.ixnevex.brtvlist.viewdelegate.LiveItemViewDelegate
import com.ixnevex.brtvlist.vm.LiveViewModel
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.DyRefreshHeader
import kotlinx.android.synthetic.main.blist_fragment_live_list.*
import java.util.ArrayList

class LiveListFragment : BaseLazyFragment() {

    internal val mViewModel: LiveViewModel by lazy {
        return@lazy ViewModelProvider(this).get(LiveViewModel::class.java)
    }

    private val mAdapter: MultiTypeAdapter by lazy {
        return@lazy MultiTypeAdapter(arrayListOf<Any>())
    }

    /**
     * Next page to request when loading more; it is set to 1 while a refresh is in flight.
     */
    private var mPage: Int = 2
    /**
     * Value of mPage from before the latest refresh; it is put back if that refresh fails, so
     * loading more resumes where it left off.
     */
    private var mPrevPage: Int = 2
    private val pageSize: Int = 10
    /**
     * Style of the last non-empty section from the first load; every later page is laid out with
     * it.
     */
    private var mMoreStyle: String? = null
    /**
     * Item whose like was last requested; onSucc updates this object in place.
     */
    internal var liveResp: LiveResp? = null
    /**
     * Never reassigned in this class, so every first-page request passes 0.
     */
    private var plateId: Int = 0

    companion object {
        const val VISIBLE = 1
        const val GONE = 0
        const val INVISIBLE = 2

        /**
         * toolbarMode is one of the VISIBLE, GONE or INVISIBLE constants; onViewCreated shows the
         * toolbar for any other value.
         */
        fun newInstance(toolbarMode: Int = VISIBLE, hideBottom: Boolean = false): LiveListFragment{
            val fragment = LiveListFragment()
            val bundle = Bundle()
            bundle.putInt("toolbar_mode", toolbarMode)
            bundle.putBoolean("hide_bottom", hideBottom)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.blist_fragment_live_list, container, false)
    }

    override fun onLoadLazyData() {
        // Fires the refresh listener, so the first load takes the same path as a manual pull.
        refreshLayout.autoRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        initAdapter(context)
        initRefreshLayout()

        val toolbarMode = arguments?.getInt("toolbar_mode") ?: VISIBLE
        val hideBottom = arguments?.getBoolean("hide_bottom") ?: false

        when (toolbarMode) {
            GONE -> title_container.visibility = View.GONE
            INVISIBLE -> title_container.visibility = View.INVISIBLE
            else -> title_container.visibility = View.VISIBLE
        }

        // Zeroes the bottom margin only when the layout params are margin params; reassigning them
        // makes the layout pick up the change.
        if (hideBottom) {
            (refreshLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = 0
                refreshLayout.layoutParams = it
            }
        }

        imv_search.setOnClickListener {
            startActivity(Intent(this.context, SearchNewActivity::class.java))
        }

        mViewModel.onError.observe(viewLifecycleOwner, Observer {
            UITools.toastShowLong(this.context, it)
            // A page of 1 means the failure came from a refresh. Example: after two load-mores
            // mPage is 4; the refresh saves 4 and sets 1; the failure restores 4.
            if (mPage == 1) {
                refreshLayout.finishRefresh()
                mPage = mPrevPage
            } else {
                refreshLayout.finishLoadMore()
            }
        })
        mViewModel.onSucc.observe(viewLifecycleOwner, Observer {
            UITools.toastShowLong(this.context, it)
            // The count rises only if the item was not already liked, so a repeated success does
            // not count twice; a null count becomes 1.
            liveResp?.let {
                if (!it.isLiked) {
                    it.favour_count = (it.favour_count ?: 0) + 1
                }
                it.isLiked = true
                // indexOf searches top-level rows only, so an item held inside a HorizontalList is
                // not found and its row is not redrawn.
                val index = mAdapter.items.indexOf(it)
                if (index != -1) {
                    mAdapter.notifyItemChanged(index, "update_like")
                }
            }
        })
        mViewModel.launchFirst.observe(viewLifecycleOwner, Observer {
            // The cast holds because the adapter was built with an ArrayList; that list is cleared
            // and refilled in place.
            val dataList = mAdapter.items as ArrayList<Any>
            dataList.clear()
            it.forEach { item ->
                val template = item.template
                val style: String? = template?.conf?.style
                val isShowTitle = (template?.showTop == 1)
                val title = template?.name
                // A section whose list is null or empty adds no title and no rows, and leaves
                // mMoreStyle unchanged.
                item.liveList?.takeIf { liveList ->
                    liveList.isNotEmpty()
                }?.let { liveList ->
                    // show title
                    if (isShowTitle) {
                        dataList.add(Title(title))
                    }
                    // add data list
                    addDataList(dataList, style, liveList)
                    mMoreStyle = style
                }
            }

            mAdapter.notifyDataSetChanged()

            // 下一个加载的页数
            mPage = 2
            refreshLayout.finishRefresh()
            if (dataList.isEmpty()) {
                UITools.toastShowLong(this.context, "暂无数据")
            }
        })
        // A non-empty page is appended and advances mPage; a null or empty page only ends the
        // loading state.
        mViewModel.launchMore.observe(viewLifecycleOwner, Observer {
            it.dataList?.takeIf { objs ->
                objs.isNotEmpty()
            }?.also { list ->
                addDataList(mAdapter.items as ArrayList<Any>, mMoreStyle, list)
                refreshLayout.finishLoadMore()
                mAdapter.notifyDataSetChanged()
                mPage++
            } ?: refreshLayout.finishLoadMore()
            // Example: last_page 3 and page 3 loaded makes mPage 4, so the footer shows no more
            // data; a null last_page counts as 0 and stops paging.
            if (mPage > (it.last_page ?: 0)) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        })
        mViewModel.msg.observe(viewLifecycleOwner, Observer {
            UITools.toastShowLong(this.context, it)
        })
    }

    private fun addDataList(
        dataList: ArrayList<Any>,
        style: String?,
        list: List<LiveResp>
    ) {
        // little_slide packs the whole list into one horizontal row; any other style adds each
        // item as a row tagged with that style.
        if ("little_slide" == style) {
            dataList.add(HorizontalList(list))
        } else {
            list.forEach { live ->
                live.itemStyle = style
                dataList.add(live)
            }
        }
    }

    private fun initRefreshLayout() {
        refreshLayout.let {
            it.setRefreshHeader(DyRefreshHeader(context))
            it.setRefreshFooter(ClassicsFooter(context))
            it.setFooterHeight(80f)
            // Loading more starts only when the user pulls up, not on reaching the end.
            it.setEnableAutoLoadMore(false)
            it.setEnableScrollContentWhenLoaded(true)
            // The content ignores touches while refreshing but stays usable while loading more.
            it.setDisableContentWhenRefresh(true)
            it.setDisableContentWhenLoading(false)

            it.setOnRefreshListener {
                mPrevPage = mPage
                mPage = 1
                mViewModel.getFirstData(plateId)
            }
            it.setOnLoadMoreListener {
                mViewModel.loadMore(pageSize, mPage)
            }
        }
    }

    private fun initAdapter(context: Context) {
        // A like runs only after the login check passes; a null id is sent as 0.
        val delegate = LiveItemViewDelegate { live ->
            LibUserManager.checkLogin(this@LiveListFragment) {
                liveResp = live
                mViewModel.addLike(live.id ?: 0)
            }
        }
        // Rows styled "list" use the big item delegate; every other style, null included, uses the
        // normal delegate.
        mAdapter.register(LiveResp::class)
            .to(delegate, LiveBigItemViewDelegate())
            .withKotlinClassLinker { _, item ->
                if (item.itemStyle == "list") LiveBigItemViewDelegate::class else delegate::class
            }
        mAdapter.register(HorizontalList::class, LiveHorizontalViewDelegate())
        mAdapter.register(Title::class, LiveItemTitleViewDelegate())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
    }
}
