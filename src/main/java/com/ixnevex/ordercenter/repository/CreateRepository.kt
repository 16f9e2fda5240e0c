/*
 * Saves a new order and loads the term list as CategoryData, sending both through the Api service
 * inside safeApiCall and executeResponse to return a TResult.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.CategoryData

class CreateRepository : BaseRepository() {

    /**
     * Arguments go to saveOrder in the same order; the nullable ones, such as member_id, level_id
     * and address, may be null, while title, term_id and reward are required.
     */
    suspend fun saveOrder(
        member_id: String?, title: String, desc: String?,
        term_id: Int, level_id: Int?, reward: String, address: String?
    ): TResult<Any> = safeApiCall {
        executeResponse(Api.service.saveOrder(member_id, title, desc, term_id, level_id, reward, address))
    }

    suspend fun getTermList(): TResult<List<CategoryData>> = safeApiCall {
        executeResponse(Api.service.getTermList())
    }
}
