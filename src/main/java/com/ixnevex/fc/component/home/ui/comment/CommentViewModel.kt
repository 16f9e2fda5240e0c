/*
 * Backs a video's comment screen by loading root comments page by page, loading each comment's
 * replies on demand, posting comments and toggling likes, with each result pushed to a LiveData
 * the UI observes. mPage holds the next root page and only moves forward after a successful load.
 * The last posted comment is kept in mSendComment so later pages can drop it. Replies cached
 * through cacheSubComment are removed from server results. Reply loading is limited to one request
 * at a time, and each CommentButton carries its own page counter, status and reply cache.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.home.pojo.Comment
import com.ixnevex.fc.component.home.pojo.CommentButton
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.repository.CommentRepository
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class CommentViewModel(application: Application) : BaseViewModel(application) {

    companion object{
        /**
         * Root comments requested per page; SUB_PAGE_SIZE is used both for reply requests and for
         * slicing a button's local reply cache.
         */
        const val PAGE_SIZE = 10
        const val SUB_PAGE_SIZE = 4

        /** 请求分页数据时一页数据为空 */
        const val STATUS_ONE_PAGE_EMPTY = 1
        /** 请求分页数据时一页请求失败 */
        const val STATUS_ONE_PAGE_FAIL = 2
        /** 请求分页数据时更多请求失败 */
        const val STATUS_FAIL_MORE = 3
        /** 加载到最后一页 */
        const val STATUS_NO_MORE_DATA = 4
    }

    private val mRepository = CommentRepository()

    val mCommentPage: MutableLiveData<Page<Comment>> = MutableLiveData()
    val mSubCommentPage: MutableLiveData<Page<Comment>> = MutableLiveData()
    /** 请求分页数据时一页数据的状态 */
    val mOnePageStatus: MutableLiveData<Int> = MutableLiveData()
    val mLoadMoreStatus: MutableLiveData<Int> = MutableLiveData()
    /**
     * Emits the same mutated CommentButton each time: status 1 while a request runs, 2 after a
     * failure or when more pages remain, and 3 after the last page.
     */
    val mSubLoadMoreStatus: MutableLiveData<CommentButton> = MutableLiveData()

    /**
     * Also read by commentList, so a comment posted here is not shown twice when later pages
     * arrive.
     */
    val mSendComment: MutableLiveData<Comment> = MutableLiveData()
    val mLikeComment: MutableLiveData<Comment> = MutableLiveData()
    val mMsg: MutableLiveData<String> = MutableLiveData()

    /** 本地缓存的二级评论，请求结果中已缓存的会被过滤掉 */
    private val mSubCommentMap = HashMap<Long, Comment>()
    private var mInRequestSubComment: Boolean = false
    /** 下一次请求的页数 */
    private var mPage: Int = 1
    /**
     * Must be set before commentList or addComment, since both send it unchecked.
     */
    var mVideoId: Long = 0

    /**
     * 请求评论列表
     */
    fun commentList() {
        viewModelScope.launch {
            val data = mRepository.commentList(mVideoId, mPage, PAGE_SIZE, getUserId())
            val page = if (data is TResult.Success) data.data else null
            // A failed first page needs a full-page error state, while a failed later page only
            // affects the load-more footer.
            if (page == null) {
                if (mPage == 1) {
                    mOnePageStatus.value = STATUS_ONE_PAGE_FAIL
                } else {
                    mLoadMoreStatus.value = STATUS_FAIL_MORE
                }
            } else {
                // Returns without incrementing mPage, so a retry asks for page 1 again; a null
                // list does not count as empty here.
                if (page.list?.isEmpty() == true && mPage == 1) {
                    mOnePageStatus.value = STATUS_ONE_PAGE_EMPTY
                    return@launch
                }

                // For example, with mPage 3 and totalPage 3 the end is flagged, but the page is
                // still posted below; a missing totalPage counts as 0, so any page is treated as
                // the last.
                if (mPage >= (page.totalPage?:0)) {
                    mLoadMoreStatus.value = STATUS_NO_MORE_DATA
                }

                // 去掉刚发送的评论，避免重复显示
                val commentId = mSendComment.value?.id
                // Only the first matching entry is removed.
                val list = page.list?.firstOrNull { commentId != null && commentId == it.id }
                list?.let {
                    page.list?.remove(it)
                }

                mCommentPage.value = page
                // Advanced only on success, so a failed page is requested again on the next call.
                mPage++
            }
        }
    }

    /**
     * 请求某一项评论的二级评论
     */
    fun subCommentList(commentButton: CommentButton) {
        // A call made while another reply request runs is dropped, not queued.
        if (mInRequestSubComment) return
        viewModelScope.launch {
            mInRequestSubComment = true

            updateSubCommentButton(commentButton, 1)

            var totalPage: Int
            // 已全部加载过，直接从缓存中分页
            if (commentButton.loadComplete && commentButton.cacheList.isNotEmpty()) {
                // Ceiling division: 9 cached replies give (9+3)/4 = 3 pages; page 3 has from = 8
                // and end = min(11, 8) = 8, so the slice holds one item.
                totalPage = (commentButton.cacheList.size + SUB_PAGE_SIZE - 1) / SUB_PAGE_SIZE
                val page = Page<Comment>()
                page.totalPage = totalPage
                val from = (commentButton.page - 1) * SUB_PAGE_SIZE
                val end = min(from + SUB_PAGE_SIZE - 1, commentButton.cacheList.size - 1)
                page.list = commentButton.cacheList.subList(from, end + 1)
                mSubCommentPage.value = page

                if (commentButton.page >= totalPage) {
                    updateSubCommentButton(commentButton, 3)
                } else {
                    updateSubCommentButton(commentButton, 2)
                }

                commentButton.page++
                mInRequestSubComment = false
                return@launch
            }

            val data = mRepository.subCommentList(commentButton.commentId, commentButton.page, SUB_PAGE_SIZE, getUserId())
            val page = if (data is TResult.Success) data.data else null
            if (page == null) {
                // commentButton.page is left unchanged, so the next tap retries the same page.
                updateSubCommentButton(commentButton, 2)
            } else {
                totalPage = page.totalPage?:0

                val list = page.list
                val resultList = ArrayList<Comment>()
                // Replies whose ids are in mSubCommentMap were already added locally, so they are
                // removed from the page before it is cached and posted.
                list?.forEach {
                    val id = it.id
                    if (id != null && mSubCommentMap[id] != null) {
                        resultList.add(it)
                    }
                }
                if (resultList.isNotEmpty()) {
                    list?.removeAll(resultList)
                }
                if (list != null) {
                    if (list.isNotEmpty()) {
                        // The cache only grows with filtered replies, so the cached paging later
                        // may differ from the server's page count.
                        commentButton.cacheList.addAll(list)
                    }
                }

                mSubCommentPage.value = page

                // A missing totalPage becomes 0, which marks the button complete after this page.
                if (commentButton.page >= totalPage) {
                    updateSubCommentButton(commentButton, 3)
                } else {
                    updateSubCommentButton(commentButton, 2)
                }
                commentButton.page++
            }

            mInRequestSubComment = false
        }
    }

    /**
     * 更新更多评论的状态，状态为3时标记为已加载完
     * @param state
     */
    private fun updateSubCommentButton(commentButton: CommentButton, state: Int) {
        // Mutates the caller's button before emitting it; loadComplete is never reset, so state 3
        // switches all later calls to the cache path.
        mSubLoadMoreStatus.value = commentButton.apply {
            this.status = state
            if (state == 3) {
                loadComplete = true
            }
        }
    }

    /**
     * 判断评论列表是不是第一次加载数据
     */
    fun isFirstData() = mPage == 1 || mPage == 2

    /**
     * 评论视频
     * @param content 根评论发表文本
     * @param pid 二级评论父评论ID
     */
    fun addComment(content: String?, pid: Long? = null) {
        viewModelScope.launch {
            // A null content is sent as an empty string, and a null pid posts a root comment.
            val tResult = mRepository.addComment(mVideoId, content?:"", pid, getUserId())
            val comment = (if (tResult is TResult.Success) tResult.data else null)?.comment
            if (comment != null) {
                mSendComment.value = comment
            } else {
                mMsg.value = (tResult as? TResult.Error)?.let { NetDataUtil.getMessage(it) }?:"评论失败"
            }
        }
    }

    /**
     * 点赞或取消点赞评论
     */
    fun likeOrDisLike(comment: Comment) {
        // A likeId that is null or 0 means the current user has not liked the comment.
        if (comment.likeId == null || comment.likeId == 0L) {
            addLike(comment)
        } else {
            deleteLike(comment)
        }
    }

    private fun addLike(comment: Comment) {
        viewModelScope.launch {
            val tResult = mRepository.addLike(getUserId(), comment.id)
            val data = if (tResult is TResult.Success) tResult.data else null
            data?.let {
                comment.apply {
                    // Updates the shared Comment object in place, so any list holding it sees the
                    // new count.
                    likeCount = max((likeCount?:0) + 1, 0)
                    likeId = it.likeId
                    mLikeComment.value = this
                }
            } ?: let {
                mMsg.value = (tResult as? TResult.Error)?.let { NetDataUtil.getMessage(it) }?:"点赞失败"
            }
        }
    }

    private fun deleteLike(comment: Comment) {
        viewModelScope.launch {
            val tResult = mRepository.deleteLike(getUserId(), comment.id)
            if (tResult is TResult.Success) {
                comment.apply {
                    // Clamped at zero, so a count of 0 stays 0 instead of going to -1.
                    likeCount = max((likeCount?:0) - 1, 0)
                    // Resetting to 0 makes the next likeOrDisLike call add a like again.
                    likeId = 0
                    mLikeComment.value = this
                }
            } else {
                mMsg.value = (tResult as? TResult.Error)?.let { NetDataUtil.getMessage(it) }?:"取消点赞失败"
            }
        }
    }

    /**
     * 缓存二级评论
     */
    fun cacheSubComment(comment: Comment) {
        // A comment without an id is not cached; a later comment with the same id replaces the
        // earlier one.
        comment.id?.let { mSubCommentMap.put(it, comment) }
    }

    private fun getUserId() : String? {
        // Returns null when no user is stored, and that null id is passed to every repository
        // call.
        val user = LibUserManager.getUser(getApplication<Application>().applicationContext)
        return user?.memberId
    }
}
