/*
 * Declares the film library list operations: categories under a category id, the list of years,
 * and plate videos paged and filtered by order, year and theme flag.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.FilmsCategory
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.brtvlist.pojo.Year
import kotlinx.coroutines.flow.Flow

interface FilmsLibraryListUseCase {

    fun getFilmsCategory(categoryId: Long): Flow<List<FilmsCategory>>

    fun queryYear(): Flow<List<Year>>

    fun getPlateVideosList(refresh: Boolean, plateId: Long, order: String?, year: String?, isTheme: Int): Flow<PageWrap<VideoInfo>>

}
