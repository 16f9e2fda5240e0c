/*
 * Declares the live task operations as flows: loading points, goods and tasks together, fetching a
 * goods page URL, reading the remaining points and submitting tasks.
 */
package com.ixnevex.fc.component.home.usecase

import com.ixnevex.fc.component.home.pojo.Point
import com.ixnevex.fc.component.home.pojo.TaskGoodsWrap
import kotlinx.coroutines.flow.Flow

interface LiveTaskUseCase {
    /**
     * 获得任务列表，物品列表通过sectionId
     */
    fun getTaskGoodsWrap(ids: String?, sectionId: String?): Flow<TaskGoodsWrap>

    /**
     * 获得物品h5的界面
     */
    fun getGoodsH5(mid: Long?): Flow<String>

    /**
     * 获得剩余的积分
     */
    fun getPoint(): Flow<Point>

    /**
     * 提交任务
     */
    fun submitTask(orderData: List<Long>?): Flow<Any?>
}
