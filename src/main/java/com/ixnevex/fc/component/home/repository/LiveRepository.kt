/*
 * Wraps live-room network calls for callers. Actions such as liking, commenting, scanning,
 * following and subscribing return flows built with the BaseRepository helpers: toFlow for typed
 * results, or toFlowNullable, whose result is typed Any?. Reads suspend and unwrap responses with
 * asData. The live config is kept in a companion field that every instance shares.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.network.Api2
import com.ixnevex.fc.component.home.pojo.CommentRes
import com.ixnevex.fc.component.home.pojo.LiveConfig
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiverInfo
import kotlinx.coroutines.flow.Flow

class LiveRepository : BaseRepository() {
    /**
     * 点赞
     */
    fun addLike(id: Long): Flow<Any?> {
        return toFlowNullable { Api2.service.addLiveLike(LibServerConfig.BASE_URL, id) }
    }

    /**
     * 发布评论
     */
    fun addComment(id: Long, content: String): Flow<CommentRes> {
        return toFlow { Api2.service.addLiveComment(LibServerConfig.BASE_URL, id, content) }
    }

    /**
     * 扫码
     */
    fun addScan(
        liveId: Long,
        uuid: String,
        gps: String?,
        province: String?,
        municipality: String?,
        code: String?
    ): Flow<Any?> {
        return toFlowNullable {
            // The click path joins SAAS_V2 with the live id, so liveId 42 ends in
            // /live/api/index/addClick/42.
            Api2.service.addLiverScan(
                LibServerConfig.BASE_URL,
                "${LibServerConfig.SAAS_V2}/live/api/index/addClick/${liveId}",
                uuid,
                gps,
                province,
                municipality,
                code
            )
        }
    }

    /**
     * 获取直播间信息
     */
    suspend fun getMatrixInfo(matrixId: Long): LiverInfo =
        Api.service.getMatrixInfo(matrixId).asData()

    /**
     * 直播间详情
     */
    suspend fun liveDetail(liveId: Long?): LiveDetail = Api.service.liveDetail(
        LibServerConfig.BASE_URL,
        "${LibServerConfig.SAAS_V2}/live/api/index/${liveId ?: 0L}"
    ).asData()

    /**
     * 直播间配置，仅在 accessKey 非空时缓存
     */
    suspend fun getLiveConfig(): LiveConfig {
        // If no response has yet carried a non-empty accessKey, the field stays null and every
        // call fetches again.
        if (liveConfig != null) {
            // The !! is needed because a mutable companion var cannot be smart-cast after the null
            // check.
            return liveConfig!!
        }
        return Api2.service.getLiveConfig(LibServerConfig.BASE_URL, "fslive").asData().apply {
            val accessKey = this.info?.accessKey
            if (!accessKey.isNullOrEmpty()) {
                liveConfig = this
            }
        }
    }

    /**
     * 关注直播间
     */
    fun followMatrix(userId: String?, matrixId: Long?): Flow<Any?> {
        // Matrix id goes before user id here, and either may be null.
        return toFlowNullable { Api.service.followMatrix(matrixId, userId) }
    }

    /**
     * 快速订阅直播
     */
    fun fastsubscribe(liveId: Long?): Flow<Any?> {
        return toFlowNullable { Api2.service.fastsubscribe(LibServerConfig.BASE_URL, liveId) }
    }

    companion object {
        /**
         * Lives for the process and is shared by every LiveRepository.
         */
        private var liveConfig: LiveConfig? = null
    }
}
