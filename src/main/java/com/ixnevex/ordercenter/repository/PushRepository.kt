/*
 * Posts video metadata and fetches a UserInfo profile through the Api service, and the two calls
 * return their results in different forms.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.UserInfo

class PushRepository : BaseRepository() {

    suspend fun postVideo(
        action_id: Long?, matrix_id: Int, video_title: String,
        video_img: String, video_src: String?,
        ai_quality: Int, video_time: Long?,
        video_width: String, video_height: String
    ): Any? {
        // Unlike getUserInfo, this call does not go through safeApiCall, so the caller gets the
        // nullable value from asDataNullable instead of a TResult.
        return Api.service.postVideo(action_id, matrix_id, video_title, video_img, video_src, ai_quality, video_time, video_width, video_height).asDataNullable()
    }

    suspend fun getUserInfo(userId: String): TResult<UserInfo> = safeApiCall {
        executeResponse(Api.service.getUserInfo(userId))
    }
}
