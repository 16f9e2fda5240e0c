/*
 * Holds the plate, year, order and theme filters and turns them into a paged video flow through
 * the delegated getPlateVideosList.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application
import com.ixnevex.brtvlist.usecase.FilmsLibraryListUseCase
import com.ixnevex.brtvlist.usecase.FilmsLibraryListUseCaseImp
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.fc.component.core.app.BaseViewModel
import kotlinx.coroutines.flow.Flow

class FilmsLibraryListViewModel(application: Application) : BaseViewModel(application), FilmsLibraryListUseCase by FilmsLibraryListUseCaseImp() {
    var isTheme: Int? = null

    fun queryFilmsList(refresh: Boolean): Flow<PageWrap<VideoInfo>> {
        // A null plateId or isTheme is sent as 0, while order and year are passed unchanged,
        // including null.
        return getPlateVideosList(refresh, plateId ?: 0, order, year, isTheme ?: 0)
    }

    /*队列ID*/
    var plateId: Long? = null
        internal set

    /*年份*/
    var year: String? = null

    /*排序方式，默认new:最新*/
    var order: String? = "new"
        /**
         * Only code in this module can change order; it starts as "new".
         */
        internal set
}
