/*
 * Loads a video's detail together with its theme list and emits both as one VideoDetailWrap, keeps
 * the latest wrap in videoWrap, and records a view count for the shown video. Like, follow, share
 * and view-count calls go to one use case object; detail, theme-list and play-observation calls go
 * to another. The two loaders return flows, so their work starts only when a caller collects them.
 * When the view model is cleared, the detail use case is cleared before the base class.
 */
package com.ixnevex.brtvlist.ui.play

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixnevex.brtvlist.pojo.LikeData
import com.ixnevex.brtvlist.pojo.ThemeItem
import com.ixnevex.brtvlist.pojo.VideoDetailWrap
import com.ixnevex.brtvlist.pojo.VideoDetailsItem
import com.ixnevex.brtvlist.usecase.FilmsDetailUseCase
import com.ixnevex.brtvlist.usecase.FilmsDetailUseCaseImp
import com.ixnevex.brtvlist.usecase.ILikeUseCase
import com.ixnevex.brtvlist.usecase.LikeUseCase
import com.ixnevex.fc.component.core.app.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.zip

class FilmsDetailViewModel(application: Application) : BaseViewModel(application), ILikeUseCase,
    FilmsDetailUseCase {
    private val likeUseCase = LikeUseCase(application.applicationContext)
    private val filmsDetailUseCase = FilmsDetailUseCaseImp()

    internal var videoWrap: VideoDetailWrap? = null

    fun addVideoScan(videoId: Long?) {
        // A null id returns at once and starts no request.
        videoId ?: return
        // The count flow runs in viewModelScope with its values ignored; errors are only printed,
        // so a failed count never reaches the detail flows.
        incVideoScan(videoId).onEach {
        }.catch {
            it.printStackTrace()
        }.launchIn(viewModelScope)
    }

    fun getThemeVideoDetail(themeId: Long, moduleName: String?): Flow<VideoDetailWrap> {
        return themeList(themeId, moduleName).flatMapConcat { themeList ->
            val dVideoId = themeList?.firstOrNull()?.videoId ?: throw IllegalArgumentException("专辑数据为空")
            // The module name is not passed to the detail lookup here.
            videoDetail(dVideoId, null).map {
                addVideoScan(dVideoId)
                VideoDetailWrap(it, themeList).also { wrap ->
                    videoWrap = wrap
                }
            }
        }
    }

    fun getVideoDetail(videoId: Long, moduleName: String?): Flow<VideoDetailWrap> {
        val themeListFlow = themeList(videoId, moduleName)
        // zip pairs the nth emission of each flow and stops with the shorter one; every pair
        // records a view and replaces videoWrap.
        return videoDetail(videoId, moduleName).zip(themeListFlow) { t1, t2 ->
            addVideoScan(videoId)
            VideoDetailWrap(t1, t2).also {
                this.videoWrap = it
            }
        }
    }

    override fun onCleared() {
        clearUseCase()
        super.onCleared()
    }

    override fun addVideoLike(videoId: Long?, type: Int?) = likeUseCase.addVideoLike(videoId, type)

    override fun clearUseCase() = filmsDetailUseCase.clearUseCase()

    override fun deleteVideoLike(videoId: Long?, type: Int?) =
        likeUseCase.deleteVideoLike(videoId, type)

    override fun followMatrix(matrixId: Long?) = likeUseCase.followMatrix(matrixId)

    override fun incVideoScan(videoId: Long?) = likeUseCase.incVideoScan(videoId)

    override fun incVideoShare(videoId: Long) = likeUseCase.incVideoShare(videoId)

    override fun observeVideoPlay(isPlaying: Boolean) =
        filmsDetailUseCase.observeVideoPlay(isPlaying)

    override fun themeList(videoId: Long?, moduleName: String?) =
        filmsDetailUseCase.themeList(videoId, moduleName)

    override fun videoDetail(videoId: Long, moduleName: String?) =
        filmsDetailUseCase.videoDetail(videoId, moduleName)


}
