/*
 * Wraps each order-center network call in the same pattern: a suspend function runs a block inside
 * safeApiCall from BaseRepository, calls one method on Api.service, and passes the raw response to
 * executeResponse, whose value the function returns as a TResult. The class holds no fields, so no
 * state is shared and the methods may be called in any order. Each is suspend, so callers must
 * invoke it from a coroutine.
 */
package com.ixnevex.ordercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.ordercenter.network.Api
import com.ixnevex.ordercenter.pojo.ActionMenu
import com.ixnevex.ordercenter.pojo.AdvData
import com.ixnevex.ordercenter.pojo.BasePageData
import com.ixnevex.ordercenter.pojo.JoinOrder
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.pojo.OrderInfoData
import com.ixnevex.usercenter.pojo.WebData

/**
 * 任务订单接口Repo
 * 继承BaseRepository获得安全请求的能力
 */
class OrderRepository : BaseRepository(){

    /**
     * 获取任务订单广告列表
     */
    suspend fun getAdvList(): TResult<List<AdvData>> {
        // The block ends with executeResponse(resp), and that value becomes what this function
        // returns.
        return safeApiCall {
            val resp=Api.service.getAdvs()
            executeResponse(resp)
        }
    }

    /**
     * 获取任务订单列表
     * @param categoryId 用户类别(置空获取全部类别)
     * @param levelId 用户等级(置空获取全部等级)
     * @param expireTime 截止时间(置空获取全部订单)
     * @param order 排序规则
     */
    suspend fun getVideoOrderList(categoryId:Int?,levelId:Int?,expireTime:Int?,order:String?,page: Int): TResult<BasePageData<OrderData>> {
        return safeApiCall {
            // Null filters are forwarded unchanged; per the doc comment, a null category, level or
            // expiry means no filtering on that field.
            val resp=Api.service.getOrderList(categoryId,levelId,expireTime,order,page)
            executeResponse(resp)
        }
    }

    /**
     * Fetches the action menu using the same safeApiCall and executeResponse pattern.
     */
    suspend fun getActionMenu(): TResult<ActionMenu> {
        return safeApiCall {
            val resp=Api.service.actionMenu()
            executeResponse(resp)
        }
    }

    /**
     * 获取我参与的订单列表
     */
    suspend fun getMyJoinOrderList(userId:String?):TResult<BasePageData<JoinOrder>>{
        return safeApiCall {
            // userId may be null and is passed through as is; no page argument is sent, unlike
            // getVideoOrderList.
            val resp=Api.service.getMyJoinOrder(userId)
            executeResponse(resp)
        }
    }

    /**
     * 获取我发布的订单列表
     */
    suspend fun getMyPublishOrder(userId:String?):TResult<BasePageData<OrderData>>{
        return safeApiCall {
            val resp=Api.service.getMyPublishOrder(userId)
            executeResponse(resp)
        }
    }

    /**
     * 根据订单ID查询订单信息
     */
    suspend fun getOrderInfo(id:Long?):TResult<OrderData>{
        return safeApiCall {
            // id is nullable here, while getOrderDetailsList requires a non-null id.
            val resp=Api.service.getOrderInfo(id)
            executeResponse(resp)
        }
    }

    /**
     * 获取订单详情列表，其中id订单id
     */
    suspend fun getOrderDetailsList(id:Long,order:String?,page:Int,pageSize:Int):TResult<BasePageData<OrderInfoData>>{
        return safeApiCall {
            // Both page and pageSize are sent, whereas getVideoOrderList sends only page.
            val resp=Api.service.getOrderDetailsList(id,order,page,pageSize)
            executeResponse(resp)
        }
    }

    /**
     * 给订单加赏
     */
    suspend fun addReward(orderId:Long,userId:String?,reward:Int,desc:String?): TResult<Any?> {
        return  safeApiCall {
            // reward is passed unchanged with no range check here, and the TResult<Any?> result
            // carries no typed payload.
            val resp=Api.service.addReward(orderId,userId,reward,desc)
            executeResponse(resp)
        }
    }

    /**
     * 获取订单规则
     */
    suspend fun getOrderRules(): TResult<WebData> {
        return safeApiCall {
            val resp=Api.service.getOrderRules()
            executeResponse(resp)
        }
    }

}
