/*
 * Fetches the current user's info by passing the service call through BaseRepository's safeApiCall
 * and executeResponse, yielding a TResult.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.TmUserInfo

class UserRepository : BaseRepository() {

    suspend fun getTmUserInfo(): TResult<TmUserInfo> {
        return safeApiCall(call = { executeResponse(Api.service.getTmUserInfo()) })
    }
}
