/*
 * Sends VIP plan, purchase, order-status and record requests through Api2.service, and each
 * implemented call passes LibServerConfig.BASE_URL first. List results are read from the list
 * field of the response data. Calls tied to a user identify that user as BTV followed by userId.
 */
package com.ixnevex.usercenter.repository

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.usercenter.network.Api2
import com.ixnevex.usercenter.pojo.BasePageData
import com.ixnevex.usercenter.pojo.PayResStatus
import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.ReqWebPay
import com.ixnevex.usercenter.pojo.ReqWebPayExtra
import com.ixnevex.usercenter.pojo.VipIntroduce
import com.ixnevex.usercenter.pojo.VipRecord
import kotlinx.coroutines.flow.Flow

class VipRepository : BaseRepository() {

    /**
     * 查询vip充值记录
     */
    fun queryRecordList(page: Int, pageSize: Int): Flow<BasePageData<VipRecord>> {
        TODO("查询vip充值记录")
    }

    /**
     * 查询vip权益简介
     */
    suspend fun queryVipIntroduce(): List<VipIntroduce>? {
        return Api2.service.vipPlanList(LibServerConfig.BASE_URL).asData().list
    }

    /**
     * 开通vip
     */
    suspend fun openVip(userId: String?, userName: String?, phone: String?, mpmConfId: Long, sid: Long): RepWebPay {
        // userId is inserted with a string template, so a null userId becomes the text "BTVnull";
        // userName and phone are carried in the extra object.
        val params = ReqWebPay("BTV$userId", mpmConfId, sid, ReqWebPayExtra(userName, phone))
        return Api2.service.buyVip(LibServerConfig.BASE_URL, params).asData()
    }

    /**
     * 检查vip充值状态
     */
    suspend fun checkVipOrderStatus(userId: String?, orderNo: String?): PayResStatus? {
        return Api2.service.payStatus(LibServerConfig.BASE_URL, "BTV$userId", orderNo).asDataNullable()
    }

    /**
     * 查询vip充值记录
     */
    suspend fun vipRecordList(userId: String?): List<VipRecord>? {
        // If the response data is null, the safe call makes the method return null rather than an
        // empty list.
        return Api2.service.vipRecordList(LibServerConfig.BASE_URL, "BTV$userId").asDataNullable()?.list
    }
}
