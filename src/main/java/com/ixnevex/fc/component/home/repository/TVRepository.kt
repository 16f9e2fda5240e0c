/*
 * Fetches the live channel list, the schedule configuration and a channel's daily programmes
 * through Api.service; each call runs inside safeApiCall and passes its response through
 * executeResponse, both from BaseRepository, to yield a TResult. Programme pages are flattened
 * into a plain list.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.util.Utils
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.TVConfig
import com.ixnevex.fc.component.home.pojo.TVItem
import com.ixnevex.fc.component.home.pojo.TVProgram

class TVRepository : BaseRepository() {

    //获取直播频道列表
    suspend fun tvList(): TResult<Page<TVItem>> {
        return safeApiCall {
            val resp: TResp<Page<TVItem>> =
                Api.service.tvList(1, 99, null, Utils.getSystemModel())
            executeResponse(resp)
        }
    }

    //获取节目表配置信息
    suspend fun getTVConfig(): TResult<TVConfig> {
        return safeApiCall {
            val resp: TResp<TVConfig> = Api.service.getTVConfig()
            executeResponse(resp)
        }
    }

    //频道每日节目列表
    suspend fun tvProgramList(tvId: Long, date: String?): TResult<List<TVProgram>> {
        return safeApiCall {
            val resp: TResp<Page<TVProgram>> =
                Api.service.tvProgramList(tvId, date, 1, 99)
            //开始时间由秒转换为毫秒
            resp.data?.list?.forEach {
                // A missing startTime becomes 0; for example, 3600 seconds becomes 3,600,000
                // milliseconds.
                it.startTimeMillis = (it.startTime ?: 0L) * 1000L
            }

            val programs = resp.data?.list
            // Copying msg and code keeps the server's status for executeResponse while replacing
            // the page with its bare list, which is null when the page or list is absent.
            val listResp = TResp<List<TVProgram>>()
            listResp.msg = resp.msg
            listResp.code = resp.code
            listResp.data = programs

            executeResponse(listResp)
        }
    }


}
