/*
 * Shows a paged list of mixed film items in a two-column grid, with pull-to-refresh and automatic
 * load-more. The refresh and load-more gestures both call loadData, which collects a flow from
 * FilmsViewModel. Each emission first updates the refresh and status views through
 * changePageUIState, then replaces the adapter's items (page 1) or appends to them (later pages).
 * Films and FilmsPlate rows are routed to view delegates by their style strings. Some delegates
 * call back into randList and star, which fetch new data and redraw only the affected row through
 * notifyItem.
 */
package com.ixnevex.brtvlist.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.ixnevex.brtvlist.databinding.BlistFgFilmsBinding
import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.FilmsTitle
import com.ixnevex.brtvlist.pojo.PageStatus
import com.ixnevex.brtvlist.pojo.v2.FilmsBigImg
import com.ixnevex.brtvlist.view.FilmsMixtureGridSpace
import com.ixnevex.brtvlist.view.MyClassicsFooter
import com.ixnevex.brtvlist.view.MyDyRefreshHeader
import com.ixnevex.brtvlist.viewdelegate.FilmsClassOneViewDelegate
import com.ixnevex.brtvlist.viewdelegate.FilmsClassViewDelegate
import com.ixnevex.brtvlist.viewdelegate.FilmsLeftImgViewDelegate
import com.ixnevex.brtvlist.viewdelegate.FilmsRecommendViewDelegate
import com.ixnevex.brtvlist.viewdelegate.FilmsTitleViewDelegate
import com.ixnevex.brtvlist.viewdelegate.FilmsTopImgViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsBigImgViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsHorizontalLiveViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsLeftImg2ViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsMatrixViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsRecommend2ViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsStackViewDelegate
import com.ixnevex.brtvlist.viewdelegate.v2.FilmsTopImg2ViewDelegate
import com.ixnevex.brtvlist.vm.FilmsViewModel
import com.ixnevex.fc.component.api.ServiceUtil
import com.ixnevex.fc.component.core.app.BaseLazyFragment
import com.ixnevex.fc.component.core.user.LibUserManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Lazy-loading fragment: the first data request starts in onLoadLazyData, not in onViewCreated, so
 * the list stays empty until the base class decides the page should load.
 */
class FilmsPageFragment : BaseLazyFragment() {

    /**
     * Assigned in onCreateView; touching it earlier throws because it is lateinit.
     */
    private lateinit var mBinding: BlistFgFilmsBinding
    /**
     * Fragment-scoped view model, created on first access; onViewCreated writes the title and
     * plate id into it before initAdapter reads them.
     */
    private val mViewModel by lazy { ViewModelProvider(this).get(FilmsViewModel::class.java) }
    /**
     * Null until the first emission arrives; the status text acts as a retry button only while
     * this holds FAIL.
     */
    private var mPageStatus: PageStatus? = null

    /**
     * Built on an ArrayList, which loadData and notifyItem cast back to and mutate in place, so
     * the adapter always sees the same list instance.
     */
    private val mAdapter by lazy { MultiTypeAdapter(ArrayList()) }


    companion object {

        /**
         * Grid column count; each row spans either 1 column or all SPAN_COUNT columns, as decided
         * in initAdapter.
         */
        private const val SPAN_COUNT = 2

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = BlistFgFilmsBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are copied before initAdapter, because the title and class delegates capture
        // these values once, when they are constructed.
        arguments?.getString("title")?.let {
            mViewModel.filmsTitle = it
        }

        if (arguments?.containsKey("plate_id") == true) {
            mViewModel.filmsId = arguments?.getLong("plate_id") ?: 9L
        }

        //初始化刷新列表
        initRefreshLayout()
        // Registers the delegates and attaches the adapter; it must run after the arguments above
        // are stored in the view model.
        initAdapter(view.context)
        setListener()

        val user = LibUserManager.getUser(requireContext())
        val memberId = user?.memberId
        // The ad is placed into flRoot and runs within the fragment's lifecycleScope; memberId is
        // null when no user is logged in.
        ServiceUtil.getModuleHomeService()?.showAd(
            requireContext(),
            lifecycleScope,
            memberId,
            2,
            "movie",
            mBinding.flRoot
        );

    }

    /**
     * autoRefresh plays the header animation and fires the refresh listener, which calls
     * loadData(true).
     */
    override fun onLoadLazyData() {
        //第一次加载数据时，显示第一次加载数据的动画
        mBinding.refreshLayout.autoRefresh()
    }

    private fun setListener() {
        //如果是加载失败，在布局中显示的提示，用户可以点击重试刷新
        mBinding.tvLayoutStatus.setOnClickListener {
            // Clicks do nothing unless the last status was FAIL; on a failed first page, a tap
            // hides the text, brings the list back and starts a new refresh.
            if (mPageStatus === PageStatus.FAIL) {
                mBinding.tvLayoutStatus.setVisibility(View.GONE)
                mBinding.refreshLayout.setVisibility(View.VISIBLE)
                mBinding.refreshLayout.autoRefresh()
            }
        }
    }


    private fun initRefreshLayout() {
        //设置刷新的头
        mBinding.refreshLayout.setRefreshHeader(MyDyRefreshHeader(context))
        //设置刷新的尾部

        val footer = MyClassicsFooter(context).apply {
            // An empty no-more text leaves the footer blank once every page is loaded.
            setNoMoreText("")
        }
        mBinding.refreshLayout.setRefreshFooter(footer)
        //设置尾部的高度
        mBinding.refreshLayout.setFooterHeight(80f)
        //设置是否允许自动加载更多
        mBinding.refreshLayout.setEnableAutoLoadMore(true)
        // Lets the content scroll to reveal newly loaded rows after load-more ends.
        mBinding.refreshLayout.setEnableScrollContentWhenLoaded(true)
        //数据没有加载完毕之前，是否禁止刷新列表
        mBinding.refreshLayout.setDisableContentWhenRefresh(true)
        //数据没有加载完毕之前，是否禁止再次加载列表
        mBinding.refreshLayout.setDisableContentWhenLoading(false)
        //下拉刷新监听
        mBinding.refreshLayout.setOnRefreshListener { loadData(true) }
        //上拉加载监听
        mBinding.refreshLayout.setOnLoadMoreListener { loadData(false) }
    }

    /**
     * Each call starts a new collection in lifecycleScope; a refresh and a load-more can run at
     * the same time, and the page number on each emission decides whether it replaces or appends.
     */
    private fun loadData(isRefresh: Boolean) {
        val flow = if (isRefresh) {
            mViewModel.refreshList()
        } else {
            mViewModel.loadFilmsList()
        }

        flow.onEach { wrap ->
            changePageUIState(wrap.status, wrap.pageNo)
            // This cast works only because mAdapter was created with an ArrayList.
            val oldDataList = mAdapter.items as ArrayList<Any>
            wrap.list?.apply {
                // A null or empty list leaves the items untouched, but changePageUIState has
                // already run, so empty or failed pages still update the views.
                if (isNullOrEmpty()) return@onEach
                // Page 1 means a refresh: the whole list is swapped and fully rebound.
                if (wrap.pageNo == 1) {
                    //此时是第一页数据，所以进行的是刷新，
                    oldDataList.clear()
                    oldDataList.addAll(this)
                    mAdapter.notifyDataSetChanged()

                } else {
                    //添加到老的集合中
                    //1、保存老的集合的item条数
                    //2、添加到老的集合中
                    //3、刷新列表
                    //4、显示新的条目
                    val positionStart = mAdapter.itemCount
                    oldDataList.addAll(this)
                    // Example: with 10 items shown and 6 arriving for page 2, positionStart is 10
                    // and rows 10 to 15 are announced as inserted.
                    mAdapter.notifyItemRangeInserted(positionStart, this.size)
                }
            }

        }.catch {
            // Errors are only printed; collection of this flow ends there.
            it.printStackTrace()
        }.launchIn(lifecycleScope)


    }

    /**
     * Stores the status for the retry click, then ends the matching refresh or load-more state and
     * switches between the list and the status text.
     */
    private fun changePageUIState(pageStatus: PageStatus, pageNo: Int) {
        mPageStatus = pageStatus
        when (pageStatus) {
            PageStatus.FAIL -> {
                // A failure on the first page replaces the list with retry text; on later pages
                // the loaded rows stay and only the footer is marked as failed.
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()

                    //如果是第一页，那么就显示网络加载失败的界面
                    mBinding.tvLayoutStatus.setText("加载失败点击重试")
                    mBinding.refreshLayout.setVisibility(View.GONE)
                    mBinding.tvLayoutStatus.setVisibility(View.VISIBLE)
                } else {
                    // Passing false ends the load-more as unsuccessful instead of successful.
                    mBinding.refreshLayout.finishLoadMore(false)

                }
            }
            PageStatus.SUCCEED -> {

                mBinding.tvLayoutStatus.setVisibility(View.GONE)
                mBinding.refreshLayout.setVisibility(View.VISIBLE)
                if (pageNo == 1) {
                    mBinding.refreshLayout.finishRefresh()
                } else {
                    mBinding.refreshLayout.finishLoadMore()
                }
            }
            // An empty first page ends both gestures, stops further load-more and shows the
            // empty-data text instead of the list.
            PageStatus.ONE_PAGE_EMPTY -> {
                mBinding.refreshLayout.finishRefresh()
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                mBinding.tvLayoutStatus.setVisibility(View.VISIBLE)
                mBinding.refreshLayout.setVisibility(View.GONE)
                mBinding.tvLayoutStatus.setText("暂无数据")
            }
            // Only the footer changes; loaded rows and any running refresh state are left as they
            // are.
            PageStatus.SUCCEED_NO_MORE_DATA -> {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }

            else -> {

            }
        }
    }


    /**
     * Callback for the recommend delegates. The plate's first film is sent as the request, and a
     * non-empty result replaces the plate's filmsList in place. An empty result shows a toast and
     * keeps the old films. In both cases the plate row is redrawn.
     */
    fun randList(filmsPlate: FilmsPlate) {
        // A plate without a list does nothing, and an empty list also skips the request.
        val filmsList = filmsPlate.filmsList ?: return
        if (filmsList.isNotEmpty()) {
            val films = filmsList[0]
            mViewModel.getRandList(films).onEach {
                if (it.isNotEmpty()) {
                    filmsPlate.filmsList = it
                } else {
                    Toast.makeText(context, "没有更多数据了",Toast.LENGTH_SHORT).show()
                }
                notifyItem(filmsPlate)

            }.catch {
                it.printStackTrace()
            }.launchIn(lifecycleScope)
        }
    }


    /**
     * Callback for the top-image delegate. The request runs only once checkLogin invokes the
     * block. The emitted Films is redrawn, and the toast depends on whether isStar is now 1.
     */
    fun star(films: Films) {
        LibUserManager.checkLogin(this) {
            mViewModel.starOrCancel(films).onEach {
                notifyItem(it)
                if (it.videoInfo?.isStar == 1) {
                    //已收藏
                    Toast.makeText(context, "收藏成功",Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "取消成功",Toast.LENGTH_SHORT).show()
                }
            }.catch {
                it.printStackTrace()
            }.launchIn(lifecycleScope)


        }
    }

    /**
     * Finds the row by equality, not by position; an item no longer in the list is ignored. The
     * empty payload makes this a partial rebind, not a full one.
     */
    fun notifyItem(any: Any) {
        val oldDataList = mAdapter.items as ArrayList<Any>
        val indexOf = oldDataList.indexOf(any)
        if (indexOf != -1) {
            mAdapter.notifyItemChanged(indexOf, "")
        }
    }

    private fun initAdapter(context: Context) {
        //构建适配器
        mAdapter.apply {
            //注册 FilmsTitle 的代理
            register(
                FilmsTitle::class, FilmsTitleViewDelegate(
                    mViewModel.filmsId,
                    mViewModel.filmsTitle
                )
            )
            // FilmsBigImg has a single delegate, so it needs no linker.
            register(FilmsBigImg::class, FilmsBigImgViewDelegate())
            //该bean绑定4种不同样式的item
            register(Films::class)
                .to(
                    FilmsLeftImgViewDelegate(),
                    FilmsTopImgViewDelegate(),
                    FilmsLeftImg2ViewDelegate(),
                    FilmsTopImg2ViewDelegate(::star)
                ).withKotlinClassLinker { _, item ->
                    //如果如果服务器修改排列方式，我们可以在此处扩展效果
                    when (item.style) {
                        "banner_slide_169" -> {
                            // The item's style string picks the delegate; any unknown or null
                            // style falls back to the left-image layout.
                            FilmsTopImgViewDelegate::class
                        }
                        "news_left_43" -> {
                            FilmsLeftImgViewDelegate::class
                        }
                        "banner_spuare_news_list" -> {
                            FilmsLeftImg2ViewDelegate::class
                        }
                        "live_vertical" -> {
                            FilmsTopImg2ViewDelegate::class
                        }
                        else -> {
                            FilmsLeftImgViewDelegate::class
                        }
                    }
                }
            // Plates are linked by fixStyle; the class delegates get an empty title when none was
            // passed in.
            register(FilmsPlate::class).to(
                FilmsClassViewDelegate(mViewModel.filmsId, mViewModel.filmsTitle ?: ""),
                FilmsRecommendViewDelegate(::randList),
                FilmsClassOneViewDelegate(mViewModel.filmsId, mViewModel.filmsTitle ?: ""),
                FilmsStackViewDelegate(),
                FilmsHorizontalLiveViewDelegate(),
                FilmsMatrixViewDelegate(),
                FilmsRecommend2ViewDelegate(::randList),
            ).withKotlinClassLinker { _, item ->
                //如果如果服务器修改排列方式，我们可以在此处扩展效果
                when (item.fixStyle) {
                    "double_service" -> {
                        val filmsList = item.filmsList
                        // A null list counts as 0; for example, 4 films use the one-row class
                        // layout and 5 use the multi-row one.
                        if ((filmsList?.size ?: 0) <= 4) {
                            FilmsClassOneViewDelegate::class
                        } else {
                            FilmsClassViewDelegate::class
                        }
                    }
                    "three_list_43" -> {
                        FilmsRecommendViewDelegate::class
                    }
                    "slow_live" -> {
                        FilmsHorizontalLiveViewDelegate::class
                    }
                    "banner_spuare" -> {
                        FilmsStackViewDelegate::class
                    }
                    "recommend_matrix" -> {
                        FilmsMatrixViewDelegate::class
                    }
                    "banner_spuare_matrix_list" -> {
                        FilmsRecommend2ViewDelegate::class
                    }
                    else -> {
                        // Any unmatched fixStyle, null included, is drawn as a recommend plate.
                        FilmsRecommendViewDelegate::class
                    }
                }
            }
            //定义item在recyclerview中的布局管理器
            val gridLayoutManager = GridLayoutManager(context, SPAN_COUNT)
            //虽然把默认的垂直给显示的调了一下，但是实际看起来没有效果，和默认的是一样的。
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            // Runs per position against the live items list, so rows appended later get their span
            // without any extra setup.
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //在第position的时候，该item所占的列数
                    //banner_slide_169、live_vertical 样式的 Films 占1列，其余占SPAN_COUNT列
                    val filmsSpace = items[position]
                    // Example: two consecutive banner_slide_169 films each take 1 of the 2 columns
                    // and share a row; every other Films style and every non-Films item fills the
                    // whole row.
                    val t = if (filmsSpace is Films) {
                        val style = filmsSpace.style
                        if (style == "banner_slide_169") {
                            1
                        } else if (style == "live_vertical") {
                            1
                        } else {
                            SPAN_COUNT
                        }
                    } else {
                        SPAN_COUNT
                    }
                    return t
                }
            }
            //添加item之间的装饰效果
            mBinding.recyclerView.addItemDecoration(FilmsMixtureGridSpace(context))
            //布局管理器赋值
            mBinding.recyclerView.layoutManager = gridLayoutManager
            //代理赋值
            mBinding.recyclerView.adapter = this
        }
    }

}
