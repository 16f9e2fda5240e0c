/*
 * Implements the live task operations on top of LiveTaskRepository. Each method returns a cold
 * flow that, when collected, reads the stored member id and the device UUID, makes its repository
 * calls on the IO dispatcher and emits one value. The member id is null when no user is stored,
 * and it is passed to the repository as is.
 */
package com.ixnevex.fc.component.home.usecase

import android.content.Context
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.getDeviceUUID
import com.ixnevex.fc.component.home.pojo.LiveTask
import com.ixnevex.fc.component.home.pojo.Point
import com.ixnevex.fc.component.home.pojo.TaskGoodsWrap
import com.ixnevex.fc.component.home.repository.LiveTaskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LiveTaskUseCaseImpl(private val context: Context) : LiveTaskUseCase {

    private val repository = LiveTaskRepository()

    /**
     * Points are fetched before goods. Tasks are fetched only when ids is neither null nor empty;
     * otherwise the wrap holds an empty task list.
     */
    override fun getTaskGoodsWrap(ids: String?, sectionId: String?): Flow<TaskGoodsWrap> = flow {
        val memberId = getUserId()
        val uid = getDeviceUUID(context)

        val point = repository.getPoint(memberId, uid)
        val goodList = repository.getGoods(memberId, sectionId, uid)
        val list = mutableListOf<LiveTask>()
        if (!ids.isNullOrEmpty()) {
            //获得任务列表
            val liveTaskList = repository.getLiveTask(memberId, ids, uid)
            // Converts each server entry with toLiveTask, keeping the repository's order.
            liveTaskList.forEach { ser ->
                list.add(ser.toLiveTask())
            }
        }
        emit(TaskGoodsWrap(point, goodList, list))
    }.flowOn(Dispatchers.IO)

    override fun getGoodsH5(mid: Long?): Flow<String> = flow {
        val uid = getDeviceUUID(context)
        val memberId = getUserId()

        val h5Result = repository.getGoodsH5(memberId, mid, uid)
        // Only the url field of the repository result reaches the collector.
        emit(h5Result.url)
    }.flowOn(Dispatchers.IO)

    override fun getPoint(): Flow<Point> = flow {
        val uid = getDeviceUUID(context)
        val memberId = getUserId()
        emit(repository.getPoint(memberId, uid))
    }.flowOn(Dispatchers.IO)

    override fun submitTask(orderData: List<Long>?): Flow<Any?> = flow {
        val uid = getDeviceUUID(context)
        val memberId = getUserId()
        // A null orderData is handed to the repository unchanged.
        emit(repository.submitTask(memberId, orderData, uid))
    }.flowOn(Dispatchers.IO)

    /**
     * Returns null when LibUserManager.getUser returns null.
     */
    private fun getUserId(): String? {
        val user = LibUserManager.getUser(context)
        return user?.memberId
    }

}
