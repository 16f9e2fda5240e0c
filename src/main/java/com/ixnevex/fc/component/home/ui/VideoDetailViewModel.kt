/*
 * Gives the UI video and feed detail lookups as flows, passing each call straight to a
 * VideoPageRepository that this view model creates and owns.
 */
package com.ixnevex.fc.component.home.ui

import android.app.Application
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.home.pojo.VideoItem
import com.ixnevex.fc.component.home.repository.VideoPageRepository
import kotlinx.coroutines.flow.Flow

class VideoDetailViewModel(application: Application): BaseViewModel(application) {

    private val mVideoPageRepository: VideoPageRepository = VideoPageRepository()

    /**
     * The nullable videoId is passed to the repository unchanged.
     */
    fun videoDetail(videoId: Long?): Flow<VideoItem> =
	mVideoPageRepository.videoDetail(videoId)

    fun feedDetail(feedId: Long, type: Int): Flow<VideoItem> =
	mVideoPageRepository.feedDetail(feedId, type)
}
