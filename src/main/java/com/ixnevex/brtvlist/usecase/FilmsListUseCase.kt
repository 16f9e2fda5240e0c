/*
 * Declares the film list operations: loading the film list and an index list as pages, adding or
 * cancelling a film's star, and random videos for a plate.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.Films
import com.ixnevex.brtvlist.pojo.PageWrap
import com.ixnevex.brtvlist.pojo.VideoInfo
import kotlinx.coroutines.flow.Flow

interface FilmsListUseCase {

    fun loadFilmsList(): Flow<PageWrap<Any>>

    fun addFilmsStar(films: Films): Flow<Films>

    fun cancelFilmsStar(films: Films): Flow<Films>

    fun getIndexFilmsList(id: Long): Flow<PageWrap<Any>>

    fun randList(plateId: Long): Flow<List<VideoInfo>>

}
