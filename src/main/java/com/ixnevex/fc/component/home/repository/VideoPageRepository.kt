/*
 * Wraps the home module's video, live, TV and follow network calls for callers. Most methods are
 * suspend functions that run the service call inside BaseRepository's safeApiCall and pass the raw
 * response to executeResponse to get a TResult. The last four methods instead return whatever
 * toFlow or toFlowNullable builds around the call. The like, unlike, star, unstar and follow calls
 * update a local cache (VideoFavor or FollowUtil) only when the server answers code 200, before
 * the response reaches executeResponse. The TV list is rebuilt into the same Page<VideoItem> shape
 * the other feeds return.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.core.util.VideoFavor
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.RespAddLike
import com.ixnevex.fc.component.home.pojo.TVItem
import com.ixnevex.fc.component.home.pojo.VideoItem

/**
 * Has no fields, so one instance can serve every caller and its methods can be called in any
 * order.
 */
class VideoPageRepository : BaseRepository() {

    suspend fun searchVideoList(
        type: Int,
        page: Int,
        perPage: Int,
        key: String?
    ): TResult<Page<VideoItem>> {
        // A null key is passed straight to the service.
        return safeApiCall { executeResponse(Api.service.searchVideoLiveList(type, page, perPage, key)) }
    }

    /**
     * 用户中心视频直播列表
     */
    suspend fun userCenterVideoList(
        matrixId: Long?,
        type: String?,
        page: Int,
        pageSize: Int
    ): TResult<Page<VideoItem>> {
        return safeApiCall {
            executeResponse(
                Api.service.getUserCenterVideoList(
                    matrixId,
                    type,
                    page,
                    pageSize
                )
            )
        }
    }


    suspend fun orderList(
        orderId: Long?,
        page: Int,
        pageSize: Int
    ): TResult<Page<VideoItem>> {
        return safeApiCall {
            val response = Api.service.orderList(
                orderId = orderId,
                page = page,
                pageSize = pageSize
            )
            executeResponse(response)
        }
    }

    suspend fun videoIndex(
        followed: Int?,
        page: Int,
        pageSize: Int,
        initial: Int?,
        deviceId: String?
    ): TResult<Page<VideoItem>> {
        return safeApiCall {
            val response = Api.service.indexList(
                followed = followed,
                page = page,
                pageSize = pageSize,
                initial = initial,
                deviceId = deviceId
            )
            executeResponse(response)
        }
    }

    suspend fun tvList(
        page: Int,
        pageSize: Int,
        classId: Long?,
    ): TResult<Page<VideoItem>> {
        return safeApiCall {
            // The page number is sent as the index parameter, and the phone code comes from
            // Utils.getSystemModel() on each request.
            val response = Api.service.tvList(
                index = page,
                pageSize = pageSize,
                classId = classId,
                phoneCode = Utils.getSystemModel()
            )
            // Builds a new envelope that copies the server's msg and code, so executeResponse
            // still judges success by the server code while data carries the converted items.
            val resp = TResp<Page<VideoItem>>()
            resp.msg = response.msg
            resp.code = response.code
            val pageTV = response.data
            // When the server sends no data, resp.data is left unset and executeResponse gets the
            // envelope without a page.
            if (pageTV != null) {
                val page = Page<VideoItem>()
                page.total = pageTV.total
                page.totalPage = pageTV.totalPage
                // The total and totalPage values are copied unchanged. Only the list is converted.
                page.data = tVList2VideoItemList(pageTV.list)
                resp.data = page
            }
            executeResponse(resp)
        }
    }

    // Maps TV channel entries to video items tagged as TV simulcast
    private fun tVList2VideoItemList(list: List<TVItem>?): List<VideoItem>? {
        if (list == null)
            return null
        // An empty input gives a new empty list, so null is returned only when the list itself is
        // absent.
        if (list.isEmpty())
            return arrayListOf()
        val result = arrayListOf<VideoItem>()
        list.forEach {
            val item = VideoItem()
            item.isTVData = true
            item.typeTag = "电视同播"
            item.interTag = "精彩播出中"
            item.typeTagColor = "#E87100"
            item.typeTagEndColor = "#FF9A00"
            // The fixed type and tag values are the same for every converted item.
            item.type = 54
            item.id = it.id
            item.userName = it.name
            item.userLogo = it.tvLogo
            item.name = it.name
            // The vertical fields and the regular fields get the same image and stream URL.
            item.verticalImg = it.m3u8Img
            item.verticalUrl = it.m3u8Url
            item.img = it.m3u8Img
            item.url = it.m3u8Url
            result.add(item)
        }
        return result
    }

    suspend fun videoLike(
        userId: String?,
        videoId: Long?,
        type: Int?
    ):TResult<RespAddLike> {
        return safeApiCall {
            val response = Api.service.addVideoLike(
                userId = userId,
                videoId = videoId
            )
            // The local like cache changes only on code 200, so a failed request leaves it as it
            // was. An exception from the call skips both the cache update and executeResponse.
            if (response.code == 200) {
                VideoFavor.likeVideo(videoId, type)
            }
            executeResponse(response)
        }
    }

    suspend fun deleteVideoLike(
        userId: String?,
        videoId: Long?,
        type: Int?
    ): TResult<*> {
        return safeApiCall {
            val response = Api.service.deleteVideoLike(
                userId = userId,
                videoId = videoId
            )
            // Mirrors videoLike: the like is removed locally only after the server confirms with
            // code 200.
            if (response.code == 200) {
                VideoFavor.unLikeVideo(videoId, type)
            }
            executeResponse(response)
        }
    }

    suspend fun followMatrix(userId: String?, matrixId: Long?): TResult<*> {
        return safeApiCall {
            val response = Api.service.followMatrix(
                matrixId = matrixId,
                userId = userId
            )
            // The followed matrix id is cached only after a 200 answer.
            if (response.code == 200) {
                FollowUtil.cacheFollowId(matrixId)
            }
            executeResponse(response)
        }
    }

    suspend fun liveDetail(liveId: Long?): TResult<LiveDetail> {
        return safeApiCall {
            // The full address is built here and the base URL is passed as a separate domain. A
            // null liveId puts 0 at the end of the path.
            val response = Api.service.liveDetail(
                domain = LibServerConfig.BASE_URL,
                url = LibServerConfig.SAAS_V2 + "/live/api/index/" + (liveId ?: 0)
            )
            executeResponse(response)
        }
    }

    /**
     * 根据矩阵号获取更多相关简介等信息
     */
    suspend fun getMatrixInfo(matrixId: Long): TResult<LiverInfo> {
        return safeApiCall { executeResponse(Api.service.getMatrixInfo(matrixId)) }
    }

    suspend fun addVideoStar(type: Int?, videoId: Long?): TResult<*> {
        return safeApiCall {
            val response = Api.service.addVideoStar(
                type = type,
                videoId = videoId
            )
            // The star cache is keyed by the same videoId and type that were sent to the server,
            // and it changes only on code 200.
            if (response.code == 200) {
                VideoFavor.starVideo(videoId, type)
            }

            executeResponse(response)
        }
    }

    suspend fun cancelStar(type: Int?, videoId: Long?): TResult<*> {
        return safeApiCall {
            val response = Api.service.cancelStar(
                type = type,
                videoId = videoId
            )
            // Removes the local star only on code 200, matching addVideoStar.
            if (response.code == 200) {
                VideoFavor.unStarVideo(videoId, type)
            }
            executeResponse(response)
        }
    }

    /**
     * Unlike the methods above, this returns the value built by toFlow instead of suspending for a
     * TResult.
     */
    fun videoDetail(videoId: Long?) = toFlow { Api.service.videoDetail(videoId) }

    fun feedDetail(feedId: Long, type: Int) = toFlow { Api.service.feedDetail(feedId, type) }

    /**
     * Only videoId is passed to the service.
     */
    fun incVideoScan(userId: String?, videoId: Long?) =
        toFlowNullable { Api.service.incVideoNum(videoId) }

    fun incVideoShare(videoId: Long) = toFlowNullable { Api.service.incVideoShare(videoId) }
}
