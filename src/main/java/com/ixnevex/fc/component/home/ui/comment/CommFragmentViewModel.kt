/*
 * Hands comment-page requests for a live session straight to a repository that this view model
 * creates for itself. It adds no caching or transformation of its own.
 */
package com.ixnevex.fc.component.home.ui.comment

import android.app.Application

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.home.pojo.LiveComment
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.repository.CommFragmentRepository

import kotlinx.coroutines.flow.Flow

class CommFragmentViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = CommFragmentRepository()

    fun getLiveComment(liveId: Long, limit: Int, page: Int): Flow<Page<LiveComment>> =
        mRepository.getLiveComment(liveId, limit, page)

}
