/*
 * Declares the film detail operations: streaming a video's details and theme list, reporting play
 * and pause changes, and releasing the use case.
 */
package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.ThemeItem
import com.ixnevex.brtvlist.pojo.VideoDetailsItem
import kotlinx.coroutines.flow.Flow

interface FilmsDetailUseCase {

    fun videoDetail(videoId: Long, moduleName: String?): Flow<VideoDetailsItem>

    fun themeList(videoId: Long?, moduleName: String?): Flow<List<ThemeItem.Info>?>

    fun observeVideoPlay(isPlaying: Boolean)

    fun clearUseCase()

}
