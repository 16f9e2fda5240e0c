/*
 * Wraps the repository's follow, like, unlike, view-count and share calls as cold flows that do
 * nothing until collected. Every call except share first resolves the logged-in member id and
 * passes it to the repository. After the repository emits, follow, like and unlike update a local
 * cache and then pass the result on unchanged.
 */
package com.ixnevex.brtvlist.usecase

import android.content.Context
import com.ixnevex.brtvlist.pojo.LikeData
import com.ixnevex.brtvlist.repository.VideoRepository
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.core.util.VideoFavor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * @Description: 点赞
 */
class LikeUseCase(private val context: Context) : ILikeUseCase {

    /**
     * Created on first use and shared by every method.
     */
    private val mRepository by lazy {
        VideoRepository()
    }

    override fun followMatrix(matrixId: Long?): Flow<Any?> {
        return getUserId(context)
            .flatMapConcat {
                mRepository.followMatrix(it, matrixId)
            }.map {
                // Runs once for each value the repository emits, so the cache is not touched if
                // that call fails.
                FollowUtil.cacheFollowId(matrixId)
                it
            }
    }

    override fun addVideoLike(videoId: Long?, type: Int?): Flow<LikeData> {
        return getUserId(context)
            .flatMapConcat {
                mRepository.addLike(it, videoId)
            }.map {
                VideoFavor.likeVideo(videoId, type)
                it
            }
    }

    override fun deleteVideoLike(videoId: Long?, type: Int?): Flow<Any?> {
        return getUserId(context)
            .flatMapConcat {
                mRepository.deleteLike(it, videoId)
            }.map {
                VideoFavor.unLikeVideo(videoId, type)
                it
            }
    }

    override fun incVideoScan(videoId: Long?): Flow<Any?> {
        return getUserId(context)
            .flatMapConcat {
                // Unlike like and follow, this updates no local cache.
                mRepository.incVideoScan(it, videoId)
            }
    }

    /**
     * Needs no member id, so it works without a logged-in user.
     */
    override fun incVideoShare(videoId: Long): Flow<Any?> {
        return mRepository.incVideoShare(videoId)
    }

    /**
     * Throws IllegalArgumentException when there is no user or no memberId, so the repository is
     * never called.
     */
    private fun getUserId(context: Context): Flow<String> = flow {
        val loginData = LibUserManager.getUser(context)?.memberId
        requireNotNull(loginData) { "登录失效,请重新登录" }
        emit(loginData)
    }
}
