/*
 * Reads and updates live-stream data through Api2.service. Each suspend method passes the caller's
 * headers and ids straight to the service. The response then goes through executeResponse inside
 * safeApiCall, both inherited from BaseRepository, so callers get a TResult. The methods share no
 * state and need no call order.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api2
import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.LiveData
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult

import java.util.HashMap

class LiveRepository : BaseRepository() {

    /**
     * 获取直播第一栏的数据
     */

    suspend fun getPlateIndex(
        headers: HashMap<String, String>, plate_id: Int
    ): TResult<List<LiveData>> {
        return safeApiCall { executeResponse(Api2.service.getLiveFirst(headers, plate_id)) }
    }


    /**
     * 获取直播加载更多数据
     */

    suspend fun loadMore(
        headers: HashMap<String, String>, plate_id: Int, limit: Int, page: Int
    ): TResult<BasePageData<LiveResp>> {
        return safeApiCall { executeResponse(Api2.service.getLiveMore(headers, plate_id, limit, page)) }
    }

    /**
     * 直播点赞
     */

    suspend fun addLike(headers: HashMap<String, String>, id: Long): TResult<Any> {
        // The result is typed Any, so a like gives callers no specific payload type.
        return safeApiCall { executeResponse(Api2.service.addLiveLike(headers, id)) }
    }
}
