/*
 * Declares the Retrofit endpoints for the order center and exposes one lazily built client for
 * them. The endpoints cover the action menu, filter lists, paged order lists and previews, video
 * submission, the user's published and joined orders, rewards, ads, rules and point records. Each
 * call is a suspend function that returns a TResp wrapper, so callers run it inside a coroutine
 * and unwrap the payload themselves. Paths resolve against ServerConfig.BASE_URL. Retrofit leaves
 * null @Query and @Field values out of the request, which is what keeps the nullable filters
 * optional.
 */
package com.ixnevex.ordercenter.network

import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.ordercenter.pojo.ActionMenu
import com.ixnevex.ordercenter.pojo.AdvData
import com.ixnevex.ordercenter.pojo.BasePageData
import com.ixnevex.ordercenter.pojo.CategoryData
import com.ixnevex.ordercenter.pojo.JoinOrder
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.pojo.OrderInfoData
import com.ixnevex.ordercenter.pojo.PointPage
import com.ixnevex.ordercenter.pojo.TmUserInfo
import com.ixnevex.ordercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.usercenter.utils.ServerConfig
import retrofit2.Retrofit
import retrofit2.create
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A singleton object, so the whole app shares one service instance.
 */
object Api {
    /**
     * getOrderList and searchOrders call the same "fcbtv/action_api/list" path, but searchOrders
     * sends only key and page. Page size is sent as per_page for listPreview and as page_size for
     * the point log. getOrderRules has a leading slash, so Retrofit resolves it from the host root
     * and drops any path segment that BASE_URL carries.
     */
    interface ApiService {

        /**菜单*/
        @GET("fcbtv/action_api/actionMenu")
        suspend fun actionMenu(): TResp<ActionMenu>

        /**会员等级*/
        @GET("fcbtv/action_api/levelList")
        suspend fun levelList(): TResp<List<CategoryData>>

        /**截止时间列表*/
        @GET("fcbtv/action_api/termList")
        suspend fun getTermList(): TResp<List<CategoryData>>

        /**发布的视频订单*/
        @GET("fcbtv/action_api/list")
        suspend fun getOrderList(
            @Query("category_id") categoryId: Int?,
            @Query("level_id") levelId: Int?,
            @Query("term_id") expireTime: Int?,
            @Query("order") order: String?,
            @Query("page") page: Int,
        ): TResp<BasePageData<OrderData>>

        /** 拉取用户信息  */
        @GET("fcbtv/appmember/read")
        suspend fun getUserInfo(
            @Query("user_id") userId: String?,
        ): TResp<UserInfo>

        /**订单信息*/
        @GET("fcbtv/action_api/info")
        suspend fun getOrderInfo(@Query("id") id: Long?): TResp<OrderData>

        /**列表预览*/
        @GET("fcbtv/action_api/listPreview")
        suspend fun getOrderDetailsList(
            @Query("id") orderId: Long?,
            @Query("order") order: String?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int,
        ): TResp<BasePageData<OrderInfoData>>

        /**appc推送视频*/
        @POST("fcbtv/appcontent/addActionVideo")
        @FormUrlEncoded
        suspend fun postVideo(
            @Field("action_id") action_id: Long?,
            @Field("matrix_id") matrix_id: Int,
            @Field("video_title") video_title: String?,
            @Field("video_img") video_img: String?,
            @Field("video_src") video_src: String?,
            @Field("ai_quality") ai_quality: Int,
            @Field("video_time") video_time: Long?,
            @Field("video_width") video_width: String?,
            @Field("video_height") video_height: String?,
        ): TResp<Any>

        /**我的发布*/
        @GET("fcbtv/action_api/myOrder")
        suspend fun getMyPublishOrder(@Query("member_id") userId: String?): TResp<BasePageData<OrderData>>

        /**我的参与*/
        @GET("fcbtv/action_api/myJoin")
        suspend fun getMyJoinOrder(@Query("member_id") userId: String?): TResp<BasePageData<JoinOrder>>

        /**添加订单*/
        @GET("fcbtv/action_api/saveAction")
        suspend fun saveOrder(
            @Query("member_id") member_id: String?,
            @Query("title") title: String?,
            @Query("desc") desc: String?,
            @Query("term_id") term_id: Int?,
            @Query("level_id") level_id: Int?,
            @Query("reward") reward: String?,
            @Query("address") address: String?,
        ): TResp<Any>

        /**订单搜索*/
        @GET("fcbtv/action_api/list")
        suspend fun searchOrders(
            @Query("key") category_id: String?,
            @Query("page") page: Int,
        ): TResp<BasePageData<OrderData>>

        /**广告列表*/
        @GET("fcbtv/action_api/advList")
        suspend fun getAdvs(): TResp<List<AdvData>>

        /**增加数据中心视频积分数*/
        @GET("fcbtv/action_api/addReward")
        suspend fun addReward(
            @Query("action_id") orderId: Long?,
            @Query("member_id") userId: String?,
            @Query("reward") reward: Int,
            @Query("desc") desc: String?,
        ): TResp<Any>

        /**
         * 获取订单规则
         * */
        @GET("/fcbtv/action_api/getOrderRules")
        suspend fun getOrderRules(): TResp<WebData>

        /**
         * 获取积分明细列表
         * */
        @GET("member/Memberpoint/getPointLogList")
        suspend fun getPointLogList(
            @Query("type") type: Int?,
            @Query("page") page: Int,
            @Query("page_size") pageSize: Int,
        ): TResp<PointPage>

        /**
         * 获取积分说明文章
         * */
        @GET("member/article/getPointsArticle")
        suspend fun getPointsArticle(): TResp<WebData>

        /**
         * 获取用户积分
         * */
        @GET("member/member/getMemberInfo")
        suspend fun getTmUserInfo(): TResp<TmUserInfo>
    }

    /**
     * The lazy block builds the client when service is first read. Kotlin's default lazy mode is
     * synchronized, so concurrent first reads still get a single instance.
     */
    val service: ApiService by lazy {
        // create() is Retrofit's reified Kotlin extension, which builds the ApiService
        // implementation from the interface type. The HTTP client comes from
        // OKWrapper.defaultClient().
        Retrofit.Builder().client(
            OKWrapper.defaultClient()
        )
            .addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(ServerConfig.BASE_URL)
            .build()
            .create()
    }
}
