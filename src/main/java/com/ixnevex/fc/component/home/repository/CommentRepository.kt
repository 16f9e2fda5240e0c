/*
 * Sends comment and comment-like requests for videos through Api.service. Each method runs its
 * service call inside safeApiCall and passes the response to executeResponse. The class keeps no
 * fields, so its calls share no state and need no fixed order.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.pojo.Comment
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.RespAddLike
import com.ixnevex.fc.component.home.pojo.RespComment

class CommentRepository : BaseRepository() {

    /**
     * page and pageSize go to the service unchanged, and a null userId is passed on as is.
     */
    suspend fun commentList(videoId: Long, page: Int, pageSize: Int, userId: String?): TResult<Page<Comment>> = safeApiCall {
        Api.service.commentList(videoId = videoId, page = page, pageSize = pageSize, userId = userId).run { executeResponse(this) }
    }

    /**
     * Uses the same paging as commentList, but is keyed by a parent comment id instead of a video
     * id.
     */
    suspend fun subCommentList(commentId: Long, page: Int, pageSize: Int, userId: String?): TResult<Page<Comment>> = safeApiCall {
        Api.service.subCommentList(commentId = commentId, page = page, pageSize = pageSize, userId = userId).run { executeResponse(this) }
    }

    /**
     * pid is passed to the service unchanged and may be null.
     */
    suspend fun addComment(videoId: Long, content: String, pid: Long?, userId: String?): TResult<RespComment> = safeApiCall {
        Api.service.addComment(videoId = videoId, content = content, pid = pid, userId = userId).run { executeResponse(this) }
    }

    suspend fun addLike(userId: String?, commentId: Long?): TResult<RespAddLike> = safeApiCall {
        Api.service.addLike(userId = userId, commentId = commentId).run { executeResponse(this) }
    }

    /**
     * The return type is inferred from safeApiCall, while the other methods declare TResult
     * explicitly.
     */
    suspend fun deleteLike(userId: String?, commentId: Long?) = safeApiCall {
        Api.service.deleteLike(userId = userId, commentId = commentId).run { executeResponse(this) }
    }
}
