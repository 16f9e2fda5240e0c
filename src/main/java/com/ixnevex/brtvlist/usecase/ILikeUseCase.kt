package com.ixnevex.brtvlist.usecase

import com.ixnevex.brtvlist.pojo.LikeData
import kotlinx.coroutines.flow.Flow

/**
 * @filename: ILikeUseCase
 * @introduction:功能性接口合并管理，包括点赞，转发，播放数增加以及关注的接口
 */
interface ILikeUseCase {
    /**
     *follow matrix（关注矩阵号）
     */
    fun followMatrix(matrixId: Long?): Flow<Any?>

    /**
     *incVideoShare（分享次数+1）
     */
    fun incVideoShare(videoId: Long): Flow<Any?>

    /**
     *add video like（点赞）
     */
    fun addVideoLike(videoId: Long?, type: Int?): Flow<LikeData?>

    /**
     *delete video like（取消点赞）
     */
    fun deleteVideoLike(videoId: Long?, type: Int?): Flow<Any?>

    /**
     *addVideoScan（视频播放数+1）
     */
    fun incVideoScan(videoId: Long?): Flow<Any?>
}
