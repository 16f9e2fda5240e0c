/*
 * Wraps the paged live-comment request in a Flow through the base class's toFlow, sending
 * LibServerConfig.BASE_URL and the fixed "up" argument along with the caller's liveId, limit and
 * page.
 */
package com.ixnevex.fc.component.home.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.home.network.Api2
import com.ixnevex.fc.component.home.pojo.LiveComment
import com.ixnevex.fc.component.home.pojo.Page
import kotlinx.coroutines.flow.Flow

class CommFragmentRepository : BaseRepository() {

    fun getLiveComment(
        liveId: Long,
        limit: Int,
        page: Int
    ): Flow<Page<LiveComment>> {
        return toFlow {
            Api2.service.getLiveComment(LibServerConfig.BASE_URL, liveId, "up", limit, page)
        }
    }
}
