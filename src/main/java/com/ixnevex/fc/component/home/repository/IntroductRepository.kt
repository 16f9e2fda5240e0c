/*
 * Wraps the network calls for recommendations, likes and stars. Suspend methods run their request
 * inside safeApiCall and pass the response through executeResponse to give a TResult, while
 * addStar and deleteStar return a Flow built by toFlowNullable.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.network.Api2
import com.ixnevex.fc.component.home.pojo.LiveResp
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.StarMsg
import kotlinx.coroutines.flow.Flow

class IntroductRepository : BaseRepository() {

    suspend fun getRecommentList(ids: String): TResult<Page<LiveResp>> {
        return safeApiCall {
            // Api2 requests take LibServerConfig.BASE_URL as their first argument, unlike the Api
            // requests below.
            val apiResponse = Api2.service.getRecommentList(LibServerConfig.BASE_URL, ids)
            executeResponse(apiResponse)
        }
    }

    suspend fun addLike(id: Long): TResult<Any?> {
        return safeApiCall {
            val apiResponse = Api2.service.addLiveLike(LibServerConfig.BASE_URL, id)
            executeResponse(apiResponse)
        }
    }


    /**
     * Callers collect a Flow here instead of awaiting a TResult; a null sourceId is passed to the
     * service as it is.
     */
    fun addStar(sourceId: Long?): Flow<Any?> = toFlowNullable {
        Api.service.addStar(51, sourceId)
    }

    fun deleteStar(sourceId: Long?): Flow<Any?> = toFlowNullable {
        Api.service.deleteStar(51, sourceId)
    }


    /**
     * Uses the same constant 51 as addStar and deleteStar, but source_id cannot be null here.
     */
    suspend fun getStarMsg(source_id:Long): TResult<StarMsg> {
        return safeApiCall {
            val apiResponse = Api.service.getstartnum(51, source_id)
            executeResponse(apiResponse)
        }
    }



}
