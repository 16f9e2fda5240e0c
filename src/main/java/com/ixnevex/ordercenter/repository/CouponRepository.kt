/*
 * Loads point log pages and a points article from the Api service, wrapping each call in
 * safeApiCall and executeResponse to return a TResult.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.PointPage
import com.ixnevex.usercenter.pojo.WebData

class CouponRepository : BaseRepository() {
    /**
     * type may be null and is passed on unchanged with the paging values.
     */
    suspend fun getCouponList(
        type: Int?, page: Int, pageSize: Int,
    ): TResult<PointPage> = safeApiCall {
        executeResponse(Api.service.getPointLogList(type, page, pageSize))
    }



    suspend fun getPointsArticle(): TResult<WebData> = safeApiCall {
        executeResponse(Api.service.getPointsArticle())

    }

}
