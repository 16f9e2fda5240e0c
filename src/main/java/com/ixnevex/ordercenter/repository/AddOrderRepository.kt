/*
 * Runs a paged order search through the shared Api service and passes the response through
 * executeResponse inside safeApiCall to return a TResult.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.BasePageData
import com.ixnevex.ordercenter.pojo.OrderData

class AddOrderRepository : BaseRepository() {
    /**
     * key may be null and is passed to searchOrders unchanged.
     */
    suspend fun searchOrder(key: String?, page: Int): TResult<BasePageData<OrderData>> = safeApiCall {
        executeResponse(Api.service.searchOrders(key, page))
    }

}
