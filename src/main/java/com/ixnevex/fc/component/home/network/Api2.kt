/*
 * Declares a second Retrofit interface for live, report and saas endpoints under
 * LibServerConfig.SAAS_V2, exposed through the lazily built Api2.service. It is built the same way
 * as Api.service on OKWrapper.defaultClient(), but decodes with the stock GsonConverterFactory
 * instead of SGsonConverterFactory. Every method except getSystemConfig takes a domain value that
 * is sent as an HTTP header named domain. All calls are suspend functions returning TResp-wrapped
 * payloads and must run inside a coroutine.
 */
package com.ixnevex.fc.component.home.network

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.home.pojo.CommentRes
import com.ixnevex.fc.component.home.pojo.Goods
import com.ixnevex.fc.component.home.pojo.LiveComment
import com.ixnevex.fc.component.home.pojo.LiveConfig
import com.ixnevex.fc.component.home.pojo.LiveResp
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.Point
import com.ixnevex.fc.component.home.pojo.ReportPojo
import com.ixnevex.fc.component.home.pojo.ReqLiveTask
import com.ixnevex.fc.component.home.pojo.ReqReport
import com.ixnevex.fc.component.home.pojo.RespGoodsH5
import com.ixnevex.fc.component.home.pojo.RespTask
import com.ixnevex.fc.component.home.pojo.RespTaskWrap
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

object Api2 {
    /**
     * The type is inferred as ApiServise2 from the create call. lazy synchronizes the first build,
     * so concurrent callers share one instance.
     */
    @JvmStatic
    val service by lazy {
        // Unlike Api, responses here are read by a plain Gson converter, and @Body arguments are
        // written as JSON by that same converter.
        Retrofit
            .Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(LibServerConfig.SAAS_V2)
            .build()
            .create(ApiServise2::class.java)
    }

    interface ApiServise2 {

        /**
         * section_id is dropped when sectionId is null. account_id and device_id are non-null and
         * always sent.
         */
        @GET("live/api/index/getShanhuGoods")
        suspend fun getLiveGoods(
            @Header("domain") domain: String,
            @Query("section_id") sectionId: String?,
            @Query("account_id") accountId: String,
            @Query("device_id") deviceId: String
        ): TResp<List<Goods>>

        @POST("report/api/record/save")
        suspend fun saveReport(
            @Header("domain") domain: String,
            @Body request: ReqReport
        ): TResp<Any>

        @GET("saas/api/config/getConfig")
        suspend fun getLiveConfig(
            @Header("domain") domain: String,
            @Query("service_code") code: String
        ): TResp<LiveConfig>

        /**
         * A form POST with both fields required. Because domain is passed per call, one service
         * instance can send different header values.
         */
        @FormUrlEncoded
        @POST("live/api/userlive/comment")
        suspend fun addLiveComment(
            @Header("domain") domain: String,
            @Field("id") id: Long,
            @Field("content") content: String
        ): TResp<CommentRes>

        @FormUrlEncoded
        @POST("live/api/userlive/like")
        suspend fun addLiveLike(
            @Header("domain") domain: String,
            @Field("id") id: Long
        ): TResp<Any>


        @FormUrlEncoded
        @POST
        suspend fun addLiverScan(
            @Header("domain") domain: String,
            @Url url: String,
            @Field("uuid") uuid: String,
            @Field("gps") gps: String?,
            @Field("province") province: String?,
            @Field("municipality") municipality: String?,
            @Field("code") code: String?
        ): TResp<Any>

        /**
         * limit and page take the place of the index/page_size pair used by Api's lists.
         * scroll_type is passed through as a raw string.
         */
        @GET("live/api/index/comment")
        suspend fun getLiveComment(
            @Header("domain") domain: String,
            @Query("live_id") live_id: Long,
            @Query("scroll_type") type: String,
            @Query("limit") limit: Int,
            @Query("page") page: Int
        ): TResp<Page<LiveComment>>

        /**
         * A null id leaves live_id out of the form body.
         */
        @FormUrlEncoded
        @POST("live/api/subscribe/fastsubscribe")
        suspend fun fastsubscribe(
            @Header("domain") domain: String,
            @Field("live_id") id: Long?
        ): TResp<Any>

        /**
         * ids is a single String query value, so any list of ids must be joined into it before the
         * call.
         */
        @GET("live/api/index/liveList")
        suspend fun getRecommentList(
            @Header("domain") domain: String,
            @Query("ids") live_ids: String
        ): TResp<Page<LiveResp>>

        @GET("report/api/config/getSystemConfig")
        suspend fun getSystemConfig(): TResp<ReportPojo>

        /**
         * Sends account_id, device_id and type as form fields in a POST, while the store, point
         * and goods lookups below send the same account/device pair as GET query parameters.
         */
        @FormUrlEncoded
        @POST("live/api/btv/getAllTask")
        suspend fun getTaskCenterList(
            @Header("domain") domain: String,
            @Field("account_id") accountId: String,
            @Field("device_id") deviceId: String,
            @Field("type") type: String
        ): TResp<RespTaskWrap>//App任务中心列表

        @GET("live/api/index/getShanhuStoreH5")
        suspend fun getStoreH5(
            @Header("domain") domain: String,
            @Query("account_id") accountId: String,
            @Query("device_id") deviceId: String
        ): TResp<RespGoodsH5>


        @GET("live/api/index/getShanhuPoint")
        suspend fun getPoint(
            @Header("domain") domain: String,
            @Query("account_id") accountId: String,
            @Query("device_id") deviceId: String
        ): TResp<Point>

        /**
         * Sends the same account_id/device_id pair as getStoreH5 and getPoint, plus mid, which is
         * dropped when null.
         */
        @GET("live/api/index/getShanhuH5")
        suspend fun getGoodsH5(
            @Header("domain") domain: String,
            @Query("mid") mid: Long?,
            @Query("account_id") accountId: String,
            @Query("device_id") deviceId: String
        ): TResp<RespGoodsH5>


        /**
         * isDebug is sent as an Int under is_debug, and ids is one string as in getRecommentList.
         * The payload is a plain List rather than a Page.
         */
        @GET("live/api/index/getShanhuTask")
        suspend fun getLiveTask(
            @Header("domain") domain: String,
            @Query("ids") ids: String,
            @Query("account_id") accountId: String,
            @Query("is_debug") isDebug: Int,
            @Query("device_id") deviceId: String
        ): TResp<List<RespTask>>//观看直播做任务

        /**
         * ReqLiveTask is serialized as the JSON body, as in saveReport.
         */
        @POST("live/api/index/submitShanhuTask")
        suspend fun submitTask(
            @Header("domain") domain: String,
            @Body request: ReqLiveTask
        ): TResp<Any>//提交任务
    }
}
