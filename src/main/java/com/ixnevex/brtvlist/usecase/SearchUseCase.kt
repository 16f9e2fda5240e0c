/*
 * Declares a paged search that yields PageWrap<VmsData>, with a flag that restarts from page one.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VmsData
import kotlinx.coroutines.flow.Flow

interface SearchUseCase {
    fun searchVms(refresh: Boolean, keyword: String?): Flow<PageWrap<VmsData>>
}
