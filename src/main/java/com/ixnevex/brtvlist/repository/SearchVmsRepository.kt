/*
 * Turns the paged Api.service.searchVms call into a Flow of BasePageData<VmsData> through the
 * inherited toFlow helper; a null keyword is passed through unchanged.
 */
package com.ixnevex.brtvlist.repository

import com.ixnevex.brtvlist.network.Api
import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.VmsData
import com.ixnevex.fc.component.core.app.BaseRepository
import kotlinx.coroutines.flow.Flow

class SearchVmsRepository : BaseRepository() {

    fun searchVms(keyword:String?, page:Int, pageSize:Int): Flow<BasePageData<VmsData>> {
        return toFlow {
            Api.service.searchVms( keyword, page,pageSize)
        }
    }


}
