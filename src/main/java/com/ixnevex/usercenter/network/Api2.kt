/*
 * Declares the VIP endpoints for plans, member configuration, order records, growth member info,
 * buying and payment status against LibServerConfig.SAAS_V2. One service is built lazily on
 * OKWrapper.defaultClient() with the stock GsonConverterFactory; unlike Api, no EncryptInterceptor
 * is added here.
 */
package com.ixnevex.usercenter.network

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.usercenter.pojo.GrowMember
import com.ixnevex.usercenter.pojo.ListPojo
import com.ixnevex.usercenter.pojo.PayResStatus
import com.ixnevex.usercenter.pojo.RepWebPay
import com.ixnevex.usercenter.pojo.ReqWebPay
import com.ixnevex.usercenter.pojo.VipPlan
import com.ixnevex.usercenter.pojo.VipRecord
import com.ixnevex.usercenter.pojo.VipUserConf

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

object Api2 {
    /**
     * Every call takes a required domain header; nullable account, device and order ids are left
     * out of the query when null. buyVip sends its ReqWebPay as a Gson-serialized JSON body.
     */
    interface ApiService {
        /**
         * 获取会员等级列表
         */
        @GET("live/api/btv/planlist")
        suspend fun vipPlanList(@Header("domain") domain:String): TResp<VipPlan>


        /**
         * 获取VIP会员配置
         */
        @GET("live/api/btv/payConf")
        suspend fun vipUserConf(
            @Header("domain") domain:String,
            @Query("account_id") accountId:String?
        ): TResp<ListPojo<VipUserConf>>
        /**
         * 获取VIP会员记录
         */
        @GET("live/api/btv/orderRecord")
        suspend fun vipRecordList(
            @Header("domain") domain:String,
            @Query("account_id") accountId:String?
        ): TResp<ListPojo<VipRecord>>

        /**
         * 获取VIP用户信息
         */
        @GET("live/api/btv/getGrowMember")
        suspend fun getVipUserInfo(
            @Header("domain") domain:String,
            @Query("account_id") accountId:String?,
            @Query("device_id") deviceId:String?
        ): TResp<GrowMember>

        /**
         * 购买VIP会员
         */
        @POST("live/api/btv/buy")
        suspend fun buyVip(
            @Header("domain") domain:String,
            @Body req: ReqWebPay
        ): TResp<RepWebPay>
        /**
         * 查询VIP购买状态
         */
        @GET("live/api/btv/paystatus")
        suspend fun payStatus(
            @Header("domain") domain:String,
            @Query("account_id") accountId:String?,
            @Query("order_no") orderNo:String?
        ): TResp<PayResStatus>


    }

    @JvmStatic
    val service: ApiService by lazy {
        Retrofit.Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(LibServerConfig.SAAS_V2)
            .build()
            .create(ApiService::class.java)
    }
}
