/*
 * Declares the main backend's HTTP endpoints as a Retrofit interface of suspend functions, and
 * exposes one lazily built implementation of it. The HTTP client, the converter and the base URL
 * come from the shared core library, and each relative path is resolved against that base URL.
 * Calls must run inside a coroutine, and each one returns the response body parsed into TResp,
 * wrapping the model type named in its signature. Reads use GET with query strings, and most
 * state-changing actions send POST form bodies.
 */
package com.ixnevex.brtvlist.network

import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.FilmsCategory
import com.ixnevex.brtvlist.pojo.FilmsPage
import com.ixnevex.brtvlist.pojo.FilmsPlate
import com.ixnevex.brtvlist.pojo.LikeData
import com.ixnevex.brtvlist.pojo.ThemeItem
import com.ixnevex.brtvlist.pojo.UserInfo
import com.ixnevex.brtvlist.pojo.VideoDetailsItem
import com.ixnevex.brtvlist.pojo.VideoInfo
import com.ixnevex.brtvlist.pojo.VideoItems
import com.ixnevex.brtvlist.pojo.VipConfig
import com.ixnevex.brtvlist.pojo.VipUserInfo
import com.ixnevex.brtvlist.pojo.VmsData
import com.ixnevex.brtvlist.pojo.Year
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

object Api {

    /**
     * Built on first access and reused afterwards. Kotlin's default lazy is synchronized, so
     * concurrent first calls still create only one Retrofit instance.
     */
    internal val service by lazy {
        Retrofit.Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(LibServerConfig.BASE_URL)
            .build().create(ApiService::class.java)
    }

    internal interface ApiService {

        @GET("fcbtv/appcontent/hotKeywords")
        suspend fun getHotKey(): TResp<List<String>>

        @GET("fcbtv/appcontent/index")
        suspend fun getVideoList(
            @Query("type") type: Int,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int,
            @Query("keyword") key: String? = null
        ): TResp<BasePageData<VideoItems>>

        @GET("fcbtv/appmember/read")
        suspend fun getMyUserInfo(@Query("user_id") userId: String?): TResp<UserInfo>

        @FormUrlEncoded
        @POST("fcbtv/appcontent/addStar")
        suspend fun addFilmsStar(
            @Field("type") type: Int,
            @Field("source_id") id: Long?
        ): TResp<Any>

        /**
         * Has the same request shape as addFilmsStar, so passing identical type and id values
         * targets the same item in both calls.
         */
        @FormUrlEncoded
        @POST("fcbtv/appcontent/cancelStar")
        suspend fun cancelFilmsStar(
            @Field("type") type: Int,
            @Field("source_id") id: Long?
        ): TResp<Any>

        @GET("fcbtv/appvip/getConfig")
        suspend fun getVipConfig(): TResp<VipConfig>

        @GET("fcbtv/appmember/search")
        suspend fun searchUser(
            @Query("keyword") keyword: String?,
            @Query("page") page: Int,
            @Query("per_page") per_page: Int
        ): TResp<BasePageData<UserInfo>>

        @GET("fcbtv/appvip/getStatusInfo")
        suspend fun queryVipUserInfo(): TResp<VipUserInfo>

        @GET("fcvideo/appvideo/plateList")
        suspend fun getFilmsCategory(@Query("plate_id") categoryId: Long?): TResp<List<FilmsCategory>>

        // 列表
        @GET("fcinformation/Information/informationListFront")
        suspend fun getFilmsList(
            @Query("plate_id") plateId: Long?,
            @Query("index") index: Int,
            @Query("page_size") pageSize: Int,
        ): TResp<FilmsPage>


        /**
         * order and year are nullable and are left out when null. isTheme is an Int, so callers
         * pass a number rather than a boolean.
         */
        @GET("fcvideo/appvideo/plateItems")
        suspend fun getPlateVideos(
            @Query("plate_id") plateId: Long?,
            @Query("is_theme") isTheme: Int,
            @Query("order") order: String?,
            @Query("year") year: String?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int,
        ): TResp<BasePageData<VideoInfo>>


        @GET("fcbtv/appvideo/searchVms")
        suspend fun searchVms(
            @Query("keyword") keyword: String?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int
        ): TResp<BasePageData<VmsData>>

        /**
         * All three identifiers are nullable, and any one that is null is left out of the query
         * string.
         */
        @GET("fcvideo/video/videoInfoFront")
        suspend fun getVideoDetail(
            @Query("video_id") videoId: Long?,
            @Query("matrix_id") matrixId: Long?,
            @Query("module_name") moduleName: String?,
        ): TResp<VideoDetailsItem>

        @GET("fcvideo/appvideo/themeList")
        suspend fun getThemeList(
            @Query("video_id") videoId: Long?,
            @Query("module_name") moduleName: String?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int,
        ): TResp<BasePageData<ThemeItem>>

        /**
         * follow and cancelFollow send the member id in a GET query string, unlike the like calls,
         * which POST it as a form field.
         */
        @GET("fcmatrix/api/followMatrix")
        suspend fun followMatrix(
            @Query("matrix_id") matrix_id: Long?,
            @Query("member_id") member_id: String?
        ): TResp<Any>

        @GET("fcmatrix/api/cancelFollowMatrix")
        suspend fun cancelFollowMatrix(
            @Query("matrix_id") matrix_id: Long?,
            @Query("member_id") member_id: String?
        ): TResp<Any>

        /**
         * Only addLike returns a typed LikeData body. deleteLike and the other action calls use
         * TResp<Any>, so their payload is not parsed into a model.
         */
        @FormUrlEncoded
        @POST("fcvideo/Videolike/addLike")
        suspend fun addLike(
            @Field("member_id") member_id: String?,
            @Field("video_id") video_id: Long?
        ): TResp<LikeData>


        @FormUrlEncoded
        @POST("fcvideo/Videolike/deleteLike")
        suspend fun deleteLike(
            @Field("member_id") member_id: String?,
            @Field("video_id") video_id: Long?
        ): TResp<Any>


        // 分享统计
        @GET("fcvideo/appstatistics/share")
        suspend fun incVideoShare(@Query("video_id") videoId: Long): TResp<Any>

        // 浏览量
        @FormUrlEncoded
        @POST("fcvideo/appstatistics/scan")
        suspend fun incVideoNum(@Field("video_id") id: Long?): TResp<Any>

        @GET("fcvideo/appvideo/yearList")
        suspend fun yearList(): TResp<List<Year>>

        /**
         * plateId is a non-null Long here, so this request always carries plate_id, while randList
         * accepts null and then sends no plate_id.
         */
        @GET("fcinformation/Api/getIndexList")
        suspend fun getIndexFilmsList(@Query("plate_id") plateId: Long): TResp<List<FilmsPlate>>

        @GET("fcinformation/api/randList")
        suspend fun randList(@Query("plate_id") plateId: Long?): TResp<List<VideoInfo>>

        // 打点
        @GET("fcbtv/appevent/submit")
        suspend fun submitEvent(
            @Query("platform") platform: String?,
            @Query("event_name") eventName: String?,
            @Query("video_title") videoTitle: String?,
        ): TResp<Any>

        @POST("fcbtv/appvideo/viewVideoTask")
        suspend fun viewVideoTask(): TResp<Any>
    }

}
