/*
 * Wraps the home module's task, goods, points and store-page endpoints as suspend calls on the
 * shared Api2 service. Every method passes LibServerConfig.BASE_URL as the first argument and
 * returns whatever asData() yields from the response, so callers receive the payload type
 * directly. No state is held between calls, and each method reads Api2.service afresh.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.home.network.Api2
import com.ixnevex.fc.component.home.pojo.Goods
import com.ixnevex.fc.component.home.pojo.Point
import com.ixnevex.fc.component.home.pojo.ReqLiveTask
import com.ixnevex.fc.component.home.pojo.RespGoodsH5
import com.ixnevex.fc.component.home.pojo.RespTask
import com.ixnevex.fc.component.home.pojo.RespTaskWrap

// User ids are sent to the server with a "BTV" prefix.
class LiveTaskRepository : BaseRepository() {

    /**
     * The ids string is forwarded as given, together with a fixed 1. userId is nullable, and
     * Kotlin string concatenation renders null as "null", so a missing id is sent as "BTVnull"
     * rather than rejected. The same holds for every method here.
     */
    suspend fun getLiveTask(
            userId: String?,
            ids: String,
            deviceId: String
    ): List<RespTask> {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getLiveTask(LibServerConfig.BASE_URL, ids, "BTV" + userId, 1, deviceId)
                .asData()
    }

    suspend fun getTaskCenterList(
            userId: String?,
            deviceId: String,
            type: String
    ): RespTaskWrap {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getTaskCenterList(LibServerConfig.BASE_URL, "BTV" + userId, deviceId, type)
                .asData()
    }


    /**
     * sectionId is passed through unchanged, including when it is null.
     */
    suspend fun getGoods(
            userId: String?,
            sectionId: String?,
            deviceId: String
    ): List<Goods> {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getLiveGoods(LibServerConfig.BASE_URL, sectionId, "BTV" + userId, deviceId)
                .asData()
    }

    suspend fun getPoint(
            userId: String?,
            deviceId: String
    ): Point {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getPoint(LibServerConfig.BASE_URL, "BTV" + userId, deviceId)
                .asData()
    }

    /**
     * mid may be null and is passed through unchanged.
     */
    suspend fun getGoodsH5(
            userId: String?,
            mid: Long?,
            deviceId: String
    ): RespGoodsH5 {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getGoodsH5(LibServerConfig.BASE_URL, mid, "BTV" + userId, deviceId)
                .asData()
    }

    suspend fun getStoreH5(
            userId: String?,
            deviceId: String
    ): RespGoodsH5 {
        val service: Api2.ApiServise2 = Api2.service
        return service
                .getStoreH5(LibServerConfig.BASE_URL, "BTV" + userId, deviceId)
                .asData()
    }

    /**
     * Unlike the query methods, the prefixed user id, order list and device id travel together in
     * one ReqLiveTask body. The result is typed Any?, so no payload shape is promised to callers.
     */
    suspend fun submitTask(
            userId: String?,
            orderData: List<Long>?,
            deviceId: String
    ): Any? {
        val service: Api2.ApiServise2 = Api2.service
        val task = ReqLiveTask("BTV" + userId, orderData, deviceId)
        return service
                .submitTask(LibServerConfig.BASE_URL, task)
                .asData()
    }


}
