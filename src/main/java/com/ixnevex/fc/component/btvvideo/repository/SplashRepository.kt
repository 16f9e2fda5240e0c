/*
 * Fetches the start configuration from the network API, passing the raw response through the base
 * repository's executeResponse inside safeApiCall to produce a TResult.
 */
package com.ixnevex.fc.component.btvvideo.repository

import com.ixnevex.fc.component.btvvideo.network.Api
import com.ixnevex.fc.component.btvvideo.pojo.StartConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult

class SplashRepository : BaseRepository() {

    suspend fun getStartConfig(): TResult<StartConfig> {
        return safeApiCall {
            val resp = Api.getService().getStartConfig()
            executeResponse(resp)
        }
    }

}
