/*
 * Fetches hot search keywords as strings from Api.service and returns them as a TResult.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult

/**
 * SearchActivity 相关接口放这里去
 */
class SearchActivityRepository : BaseRepository() {
    suspend fun getHotKey(): TResult<List<String>> {
        // Uses Api rather than Api2 and takes no headers.
        return safeApiCall { executeResponse(Api.service.getHotKey()) }
    }
}
