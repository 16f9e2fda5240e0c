/*
 * Forwards a share-count increment for a video ID to a repository created on first use, returning
 * the repository's Flow unchanged.
 */
package com.ixnevex.fc.component.home.usecase

import com.ixnevex.fc.component.home.repository.VideoPageRepository
import kotlinx.coroutines.flow.Flow

class VideoStatisticUseCase : IVideoStatisticUseCase {

    private val mRepository by lazy { VideoPageRepository() }

    override fun incVideoShare(videoId: Long): Flow<Any?> = mRepository.incVideoShare(videoId)
}
