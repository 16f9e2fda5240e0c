/*
 * Loads a paged list of videos and handles like, favourite, follow and TV-programme actions for
 * one video screen. The list source depends on mType, which the init methods set together with the
 * paging values. loadPage picks the matching VideoPageRepository call for the current mPage, then
 * posts either the page to mVideoPage or an error code to mPageErrorState. mPage is shared state:
 * refreshPage resets it to 1 and each successful load moves it forward. Actions on single items
 * run in their own coroutines and report outcomes as text through mMsg.
 */
package com.ixnevex.fc.component.home.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.ixnevex.fc.component.home.pojo.AppConfig
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.repository.TVRepository
import com.ixnevex.fc.component.home.repository.VideoPageRepository
import com.ixnevex.fc.component.home.usecase.ConfigUseCase
import com.ixnevex.fc.component.home.usecase.ConfigUseCaseImpl
import com.ixnevex.fc.component.home.usecase.IVideoStatisticUseCase
import com.ixnevex.fc.component.home.usecase.VideoStatisticUseCase
import kotlinx.coroutines.launch

/**
 *  视频页面
 */
class VideoPgeViewModel(application: Application) : BaseViewModel(application),
    IVideoStatisticUseCase by VideoStatisticUseCase(), ConfigUseCase by ConfigUseCaseImpl() {

    companion object {

        private var sAppConfig: AppConfig? = null

        /**
         * 类型，首页推荐视频
         */
        const val TYPE_RECOMMEND = 0

        /**
         * 类型，直播页面
         */
        const val TYPE_TV = 1

        /**
         * 关注
         */
        const val TYPE_FOLLOWED = 2

        /**
         * 相关订单
         */
        const val TYPE_ORDER_LIST = 3

        /**
         * 个人中心 对应用户的 视频/星球
         */
        const val TYPE_USER_CENTER = 4

        /**
         * 搜索结果列表
         */
        const val TYPE_SEARCH_VIDEO_LIST = 5


        /**
         * 客户端状态，初次加载失败/刷新时失败
         */
        const val STATE_PAGE_FIRST_ERROR = 1

        /**
         * 客户端状态，加载更多时失败
         */
        const val STATE_PAGE_LOAD_MORE_ERROR = 2

    }

    private val mRepository = VideoPageRepository()
    private val mTVRepository = TVRepository()

    /**
     * Selects the repository call in loadPage; any value other than the TYPE_ constants falls to
     * the recommend branch.
     */
    var mType = TYPE_RECOMMEND

    /**
     * 用户中心用户id
     */
    var mUserMatrixId: Long? = 0

    var mOrderId: Long = 0

    var mQueryUserType: String? = null

    /**
     * One-based number of the next page to request; it only moves forward after a successful load.
     */
    private var mPage = 1

    private var mPageSize = 10

    var mSearchType = 4

    var mSearchKeyWord: String? = null

    /**
     * Only read by the TYPE_TV branch of loadPage; no init method here sets it, so assign it
     * before loading.
     */
    var tvClazzId: Long? = null

    /**
     * 页面数据
     */
    val mVideoPage = MutableLiveData<Page<VideoItem>>()

    /**
     * 页面错误数据,
     * [STATE_PAGE_FIRST_ERROR] 初次加载失败。可用该状态 展示错误页面
     * [STATE_PAGE_LOAD_MORE_ERROR] 加载更多失败，可用 该状态 提示错误
     */
    val mPageErrorState = MutableLiveData<Int>()

    /**
     * 错误提示信息
     * 若该值不为null，需要提示用户信息
     */
    val mMsg = MutableLiveData<String>()

    /**
     * TV节目表
     */
    val tVProgramList = MutableLiveData<VideoItem>()

    /**
     * Each init method switches the list mode and overwrites the paging values, so call it before
     * loadPage or refreshPage; currentPage becomes the next page requested.
     */
    fun initOrderList(orderId: Long, currentPage: Int, pageSize: Int) {
        mType = TYPE_ORDER_LIST
        mOrderId = orderId
        mPage = currentPage
        mPageSize = pageSize
    }

    fun initUserCenterList(
        userMatrixId: Long, queryUserType: String?, currentPage: Int, pageSize: Int
    ) {
        mType = TYPE_USER_CENTER
        mUserMatrixId = userMatrixId
        mQueryUserType = queryUserType
        mPage = currentPage
        mPageSize = pageSize
    }

    fun initSearchList(
        searchType: Int, searchKeyWord: String?, currentPage: Int, pageSize: Int
    ) {
        mType = TYPE_SEARCH_VIDEO_LIST
        mSearchType = searchType
        mSearchKeyWord = searchKeyWord
        mPage = currentPage
        mPageSize = pageSize
    }

    /**
     * Requests the page mPage from the source chosen by mType; initial is forwarded only to the
     * recommend branch.
     */
    fun loadPage(initial: Int? = null) {
        // 状态为星球，不走src接口
        if (mType == TYPE_USER_CENTER && "star" == mQueryUserType) {
            return
        }
        // viewModelScope runs on the main thread and is cancelled when the ViewModel is cleared,
        // so LiveData can be set with value below.
        viewModelScope.launch {
            val data = when (mType) {
                TYPE_TV ->
                    mRepository.tvList(mPage, mPageSize, tvClazzId)
                // The followed feed uses the same endpoint as recommend, but with 1 as the first
                // argument and no initial value.
                TYPE_FOLLOWED ->
                    mRepository.videoIndex(
                        1, mPage, mPageSize, null, getDeviceUUID(getApplication<Application>().applicationContext)
                    )
                TYPE_ORDER_LIST ->
                    mRepository.orderList(mOrderId, mPage, mPageSize)
                TYPE_USER_CENTER ->
                    mRepository.userCenterVideoList(mUserMatrixId, mQueryUserType, mPage, mPageSize)
                TYPE_SEARCH_VIDEO_LIST ->
                    mRepository.searchVideoList(mSearchType, mPage, mPageSize, mSearchKeyWord)
                else ->
                    mRepository.videoIndex(
                        null,
                        mPage,
                        mPageSize,
                        initial,
                        getDeviceUUID(getApplication<Application>().applicationContext)
                    )
            }.let { (it as? TResult.Success)?.data }

            // A non-Success result and a Success carrying null data both count as failure; mPage
            // is left unchanged, so a retry asks for the same page again.
            if (data == null) {
                //加载数据异常
                if (mPage == 1) {
                    //第一页加载错误，展示空视图
                    mPageErrorState.value = STATE_PAGE_FIRST_ERROR
                } else {
                    mPageErrorState.value = STATE_PAGE_LOAD_MORE_ERROR
                }
            } else {
                // Example: refreshPage sets mPage to 1, the load succeeds and mPage becomes 2, so
                // the next loadPage requests page 2.
                mPage = mPage + 1
                mVideoPage.value = data
            }
        }
    }

    /**
     * Resetting mPage before loading makes the error branch report STATE_PAGE_FIRST_ERROR if this
     * request fails.
     */
    fun refreshPage(initial: Int? = null) {
        mPage = 1
        loadPage(initial)
    }

    /**
     * True when nothing beyond the first page has loaded: 2 means the first page just succeeded, 1
     * means it has not succeeded yet; after page 2 loads mPage is 3 and this returns false.
     */
    fun isRefreshSucceedData(): Boolean {
        return mPage == 1 || mPage == 2
    }

    /**
     * 点赞或取消点赞操作
     */
    fun likeOrDisLike(item: VideoItem) {
        // Only a value of 1 counts as liked; any other value leads to addLike.
        if (item.liked == 1) {
            deleteLike(item)
        } else {
            addLike(item)
        }
    }

    /**
     * 添加点赞
     */
    private fun addLike(item: VideoItem) {
        viewModelScope.launch {
            // getUserId returns null when no user is stored, and that null is passed on as is.
            val result = mRepository.videoLike(getUserId(), item.id, item.type)
            val data = (result as? TResult.Success)?.data
            // Success posts nothing, and item.liked is not changed here.
            if (data == null) {
                //错误，更新提示消息
                mMsg.value = (result as? TResult.Error)?.let { NetDataUtil.getMessage(it) } ?: "点赞失败"
            }
        }
    }

    /**
     * 取消点赞
     */
    private fun deleteLike(item: VideoItem) {
        viewModelScope.launch {
            val result = mRepository.deleteVideoLike(getUserId(), item.id, item.type)
            // Unlike addLike, only an Error result produces a message; a Success with null data
            // stays silent.
            if (result is TResult.Error) {
                //更新提示消息
                mMsg.value = NetDataUtil.getMessage(result) ?: "取消点赞失败"
            }
        }
    }

    fun collectOrDisCollect(item: VideoItem) {
        // Only a value of 1 counts as already favourited.
        if (item.star == 1) {
            disCollect(item)
        } else {
            collect(item)
        }
    }

    private fun collect(item: VideoItem) {
        viewModelScope.launch {
            val dataResult = mRepository.addVideoStar(item.type, item.id)
            // A message is posted in both outcomes; a failure that is not an Error falls back to
            // the default text.
            if (dataResult is TResult.Success) {
                mMsg.value = "收藏成功"
            } else {
                //更新提示消息
                mMsg.value = (dataResult as? TResult.Error)?.let { NetDataUtil.getMessage(it) } ?: "收藏失败"
            }
        }
    }

    private fun disCollect(item: VideoItem) {
        viewModelScope.launch {
            val dataResult = mRepository.cancelStar(item.type, item.id)
            if (dataResult is TResult.Success) {
                mMsg.value = "取消收藏成功"
            } else {
                //更新提示消息
                mMsg.value = (dataResult as? TResult.Error)?.let { NetDataUtil.getMessage(it) } ?: "取消收藏失败"
            }
        }
    }

    /**
     * Posts a message on success or Error; any other result type posts nothing.
     */
    fun followMatrix(item: VideoItem) {
        viewModelScope.launch {
            val result = mRepository.followMatrix(getUserId(), item.matrixId)
            if (result is TResult.Success) {
                mMsg.value = "关注成功"
            } else if (result is TResult.Error) {
                mMsg.value = NetDataUtil.getMessage(result)
            }
        }
    }


    /**
     * Reads the stored user through LibUserManager and returns its memberId, or null when no user
     * is stored.
     */
    private fun getUserId(): String? {
        val user =
            LibUserManager.getUser(getApplication<Application>().applicationContext)
        return user?.memberId
    }

    /**
     * 获取直播节目表
     */
    fun queryTVProgramList(item: VideoItem?) {
        // Returns silently, with no message, when the item or its id is null.
        item ?: return
        val id = item.id ?: return
        viewModelScope.launch {
            val result = mTVRepository.tvProgramList(id, null)
            if (result is TResult.Success) {
                val list = result.data
                // A null or empty list posts nothing; otherwise the list is stored on the item
                // itself, and the whole item is posted so observers receive it together with its
                // programme list.
                if (!list.isNullOrEmpty()) {
                    item.tvProgramList = list
                    tVProgramList.value = item
                }
            } else if (result is TResult.Error) {
                mMsg.value = NetDataUtil.getMessage(result)
            }
        }
    }

}
