/*
 * Wraps a LiveTaskUseCase proxy for the viewer task screen, forwarding each call and caching the
 * coin total from each Point or TaskGoodsWrap that is emitted. The cache starts at 0 and changes
 * only while a returned flow is being collected. submitTaskAndRefresh needs ids and sectionId to
 * be set first.
 */
package com.ixnevex.fc.component.home.vm

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.home.pojo.Point
import com.ixnevex.fc.component.home.pojo.TaskGoodsWrap
import com.ixnevex.fc.component.home.usecase.LiveTaskUseCase
import com.ixnevex.fc.component.home.usecase.LiveTaskUseCaseImpl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onEach

/**
 * 描述：观众的任务功能 ViewModel
 */
class LiveTaskViewModel(application: Application, private val proxy: LiveTaskUseCase) :
    BaseViewModel(application),
    LiveTaskUseCase {

    var ids: String? = null
    var sectionId: String? = null

    private var currentPoint: Int = 0

    override fun getPoint(): Flow<Point> {
        return proxy.getPoint().onEach {
            // A null totalCoin is stored as 0, replacing any earlier value.
            this.currentPoint = it.totalCoin ?: 0
        }
    }


    override fun getTaskGoodsWrap(ids: String?, sectionId: String?): Flow<TaskGoodsWrap> {
        return proxy.getTaskGoodsWrap(ids, sectionId).onEach {
            this.currentPoint = it.point.totalCoin ?: 0
        }
    }

    override fun getGoodsH5(mid: Long?): Flow<String> {
        return proxy.getGoodsH5(mid)
    }

    override fun submitTask(orderData: List<Long>?): Flow<Any?> {
        return proxy.submitTask(orderData)
    }

    /**
     * 提交任务后调用刷新接口（即刷新任务进度）
     */
    fun submitTaskAndRefresh(orderData: List<Long>?): Flow<TaskGoodsWrap> {
        // Each result emitted by the submit flow starts one reload of the task goods with the
        // stored ids and sectionId, which also updates the cached points, and the reloads run one
        // after another.
        return submitTask(orderData).flatMapConcat {
            getTaskGoodsWrap(ids, sectionId)
        }
    }

    /**
     * 获取当前用户积分
     */
    fun getCurrentPoint(): Int {
        return currentPoint
    }

    class Factory(private val application: Application) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored: every request yields a new LiveTaskViewModel with its own use
            // case, cast to T.
            return LiveTaskViewModel(
                application,
                LiveTaskUseCaseImpl(application.applicationContext)
            ) as T
        }

    }
}
