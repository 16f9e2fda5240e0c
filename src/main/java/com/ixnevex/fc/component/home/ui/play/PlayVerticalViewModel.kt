/*
 * Backs a vertical live-play screen. getLiveDetails checks that the live config has an access key,
 * loads the live detail, merges it with the matrix info and the selected navs, and then records a
 * scan. Like, comment and follow calls are passed to the repository as flows. liveId must be set
 * before any call, and followMatrix uses the matrix id stored by the last detail load.
 */
package com.ixnevex.fc.component.home.ui.play

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.FollowUtil
import com.ixnevex.fc.component.home.CommonUtils
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiveDetailWrap
import com.ixnevex.fc.component.home.pojo.LiveNav
import com.ixnevex.fc.component.home.repository.LiveRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PlayVerticalViewModel(application: Application) : BaseViewModel(application) {

    private val mRepository = LiveRepository()
    /**
     * Stays 0 until getLiveDetails runs, or when the detail has no matrixId.
     */
    private var mMatrixId: Long = 0
    var liveId: Long = 0


    /**
     * This is a cold flow, so nothing runs until it is collected; an empty or missing access key
     * throws before the detail request is made.
     */
    fun getLiveDetails() = flow {
        val liveConfig = mRepository.getLiveConfig()
        val key = liveConfig.info?.accessKey
        if (key.isNullOrEmpty())
            throw IllegalArgumentException("请求配置失败")

        val liveDetail = mRepository.liveDetail(liveId)
        mMatrixId = liveDetail.matrixId ?: 0
        emit(getMatrixInfo(liveDetail))
        // Runs only after emit returns, so the scan is recorded after the collector has handled
        // the wrap.
        addScan()
    }

    /**
     * Fire-and-forget in viewModelScope: each call sends a new UUID, and failures are only
     * printed.
     */
    private fun addScan() {
        val uuId = CommonUtils.createUUID()
        mRepository
            .addScan(liveId, uuId, null, null, null, null)
            .onEach { }
            .catch { it.printStackTrace() }
            .launchIn(viewModelScope)
    }

    fun addLike() = mRepository.addLike(liveId)

    fun addComment(content: String) = mRepository.addComment(liveId, content)

    fun followMatrix(): Flow<Any?> {
        val userId = getUserId()
        return mRepository
            .followMatrix(userId, mMatrixId)
            .map {
                FollowUtil.cacheFollowId(mMatrixId)
                it
            }
    }

    private fun getUserId(): String? {
        val context = getApplication<Application>().applicationContext
        val mUser = LibUserManager.getUser(context)
        return mUser?.memberId
    }

    private suspend fun getMatrixInfo(liveDetail: LiveDetail): LiveDetailWrap {
        val matrixId = liveDetail.matrixId ?: 0L
        var desc: String? = null
        var recomm: String? = null
        val liveDetailNavs = arrayListOf<LiveNav>()
        // Collect the navs to show and pick the description and recommendation ids by nav type
        liveDetail.navList?.forEach {
            // For example, navs of types 1, 4 and 7 give desc from 1 and recomm from 4, and the
            // list keeps 1 and 7; later navs of the same type overwrite desc or recomm.
            when (it.nav_type) {
                1 -> {
                    desc = it.nav_desc
                    liveDetailNavs.add(it)
                }
                2, 6, 7 -> liveDetailNavs.add(it)
                4 -> recomm = it.nav_recomm
            }
        }

        val mMatrixInfo = mRepository.getMatrixInfo(matrixId)
        mMatrixInfo.apply {
            createTime = liveDetail.startTime
            this.desc = desc
            viewCount = liveDetail.viewCount
            favourCount = liveDetail.favourCount
            this.liveIds = recomm
        }
        return LiveDetailWrap(liveDetail, mMatrixInfo, liveDetailNavs)
    }

    companion object {
        var accessKey: String? = null
    }
}
