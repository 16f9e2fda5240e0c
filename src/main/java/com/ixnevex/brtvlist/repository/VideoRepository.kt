/*
 * Wraps video-related calls on Api.service: paging a video list, following, liking and unliking,
 * counting views and shares, and reporting a watch event. Most methods return whatever
 * BaseRepository's toFlow or toFlowNullable builds from the call. The last two are suspend
 * functions that unwrap the response with asDataNullable instead.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.LikeData
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.fc.component.core.app.BaseRepository

class VideoRepository : BaseRepository() {
    fun query48KList(
        page: Int, pageSize: Int
    ) = toFlow {
        // The first argument is a fixed 41 ahead of the paging values, and the last argument is
        // always null here.
        Api.service.getVideoList(
            41, page, pageSize, null
        )
    }


    fun followMatrix(
        userId: String?, matrixId: Long?
    ) = toFlowNullable {
        // The service gets matrixId first, then userId, which is the reverse of this method's
        // parameter order.
        Api.service.followMatrix(
            matrixId, userId
        )
    }

    fun addLike(
        userId: String?, videoId: Long?
    ) = toFlow {
        Api.service.addLike(
            userId, videoId
        )
    }

    fun deleteLike(
        userId: String?, videoId: Long?
    ) = toFlowNullable {
        Api.service.deleteLike(
            userId, videoId
        )
    }

    fun incVideoScan(
        userId: String?, videoId: Long?
    ) = toFlowNullable {
        Api.service.incVideoNum(
            videoId
        )
    }

    fun incVideoShare(
        videoId: Long
    ) = toFlowNullable {
        Api.service.incVideoShare(
            videoId
        )
    }

    /**
     * Must be called from a coroutine, unlike the methods above.
     */
    suspend fun viewVideoTask() = Api.service.viewVideoTask().asDataNullable()

    suspend fun submitEvent48K(videoTitle: String?) = Api.service.submitEvent(
        "1",
        "user_watch_4k8k_video",
        videoTitle
    ).asDataNullable()
}
