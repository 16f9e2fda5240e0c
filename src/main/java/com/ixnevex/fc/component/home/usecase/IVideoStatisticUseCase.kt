/*
 * Declares raising a video's share count, returned as an untyped flow.
 */
package com.ixnevex.fc.component.home.usecase

import kotlinx.coroutines.flow.Flow

interface IVideoStatisticUseCase {
    fun incVideoShare(videoId: Long): Flow<Any?>
}
