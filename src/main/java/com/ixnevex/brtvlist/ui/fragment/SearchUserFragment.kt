/*
 * Lists users matching a search keyword page by page and lets a logged-in user follow one of them.
 * Pulling the refresh layout calls getUsers with mPage, and the view model's launchUser result
 * replaces the list on page 1 or appends to it on later pages. After each result, mPage advances
 * and is checked against last_page to end load-more. A follow tap passes a login check, records
 * the tapped entry in userInfo and asks the view model to follow. onSucc then flips that entry's
 * followed flag and fan count locally.
 */
package com.ixnevex.brtvlist.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.adapter.SearchUserAdapter
import com.ixnevex.brtvlist.pojo.UserInfo
import com.ixnevex.brtvlist.utils.UITools
import com.ixnevex.fc.component.core.app.BaseFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.DyRefreshHeader

class SearchUserFragment : BaseFragment() {

    /**
     * The next page to request, where 1 means a fresh refresh. It is incremented after every
     * launchUser result, so it is 2 once the first page has arrived.
     */
    private var mPage = 1

    /**
     * The adapter is built on this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    var userInfoList = ArrayList<UserInfo>()
    private val userAdapter: SearchUserAdapter by lazy {
        SearchUserAdapter(userInfoList)
    }
    internal val mViewModel: com.ixnevex.brtvlist.vm.SearchViewModel by lazy {
        ViewModelProvider(this).get(com.ixnevex.brtvlist.vm.SearchViewModel::class.java)
    }
    private var keyWork: String? = null
    /**
     * The entry whose follow button was tapped last. onSucc toggles only this one.
     */
    var userInfo: UserInfo? = null

    companion object {
        @JvmStatic
        fun newInstance(keyWord: String?): Fragment {
            val fragment = SearchUserFragment()
            val bundle = Bundle()
            bundle.putString("key_word", keyWord)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.blist_fragment_search_brtv_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The refresh listeners must be set before autoRefresh below, which fires the refresh
        // listener to reset mPage to 1 and load.
        initRefreshLayout()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = userAdapter
        // The first load is started only when arguments exist.
        arguments?.let {
            keyWork = it.getString("key_word")
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }

        userAdapter.setOnMatrixAttentListener { position ->
            LibUserManager.checkLogin(this) {
                // position indexes userInfoList, which is the list the adapter displays.
                userInfo = userInfoList[position]
                userInfo?.let {
                    // A null matrixId is sent as 0, and a missing logged-in user gives an empty
                    // member id.
                    mViewModel.followMatrix(it.matrixId?.toLong() ?: 0L,
                        LibUserManager.getUser(requireContext())?.memberId ?: "")
                }
            }
        }

        mViewModel.let {
            it.onFail.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                UITools.toastShowLong(context, it)
                if (userInfoList.isEmpty()) {
                    requireView().findViewById<View>(R.id.nothing_show).visibility = View.VISIBLE
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                        View.GONE
                }
                // mPage is not advanced on failure, so the next pull requests the same page again.
                if (mPage == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            })
            // An entry whose followed is null or anything but 1 becomes 1 with one more fan. An
            // entry at 1 becomes 0 with one fewer fan, floored at 0, so 0 fans stays 0.
            it.onSucc.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                UITools.toastShowLong(context, it)
                userInfo?.let { info ->
                    if (info.followed == null || info.followed != 1) {
                        info.followed = 1
                        info.fansNum = info.fansNum + 1
                    } else {
                        info.followed = 0
                        info.fansNum = Math.max(0, info.fansNum - 1)
                    }
                    userAdapter.notifyDataSetChanged()
                }

            })
            it.launchUser.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                when {
                    // An empty or null list shows the empty view and hides the list, whatever the
                    // page.
                    it.dataList.isNullOrEmpty() -> {
                        if (mPage == 1) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                        requireView().findViewById<View>(R.id.nothing_show).visibility = View.VISIBLE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.GONE
                    }
                    else -> {
                        if (mPage == 1) {
                            // Clearing on page 1 makes a refresh replace the results instead of
                            // appending to them.
                            userInfoList.clear()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                        it.dataList?.let { list ->
                            userAdapter.myMatrixId = mViewModel.myMatrixId
                            userInfoList.addAll(list)
                            userAdapter.notifyDataSetChanged()
                        }
                        requireView().findViewById<View>(R.id.nothing_show).visibility = View.GONE
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility =
                            View.VISIBLE
                    }
                }

                // mPage advances after empty results too. For example, with last_page 3, mPage
                // becomes 4 after the third page, and 4 > 3 stops load-more. A missing last_page
                // counts as 0, which stops it at once.
                mPage++
                if (mPage > (it?.last_page ?: 0)) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
            })
        }
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshHeader(DyRefreshHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setFooterHeight(80F)

        // The next page loads only on an explicit pull up, not when the list reaches its end.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableScrollContentWhenLoaded(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setDisableContentWhenLoading(false)
        // A refresh restarts at page 1, while load-more requests whatever page mPage holds.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mPage = 1
            getUsers()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            getUsers()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the fragment returns after at least one result, the first page is reloaded
        // directly. The refresh layout is not used, so launchUser calls finishRefresh on a layout
        // that is not refreshing. On the first resume mPage is still 1, so loading is left to
        // autoRefresh.
        if (mPage != 1) {
            mPage = 1
            getUsers()
        }
    }

    private fun getUsers() {
        // Every request asks for 10 users per page.
        mViewModel.getUesrInfo(keyWork, mPage, 10)
    }


}
