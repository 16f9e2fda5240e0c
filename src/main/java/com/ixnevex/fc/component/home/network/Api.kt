/*
 * Declares the Retrofit interface for the home module's content, TV, comment, like, star and ad
 * requests, and exposes one lazily built implementation of it. Callers read Api.service. The first
 * read builds a Retrofit instance from OKWrapper.defaultClient(), the SGsonConverterFactory
 * converter and LibServerConfig.BASE_URL, and later reads reuse that instance. Every method is a
 * suspend function that sends one HTTP request and decodes the body into a TResp wrapper of the
 * declared payload type, so calls must come from a coroutine.
 */
package com.ixnevex.fc.component.home.network

import com.ixnevex.fc.component.api.pojo.Ad
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.home.pojo.Comment
import com.ixnevex.fc.component.home.pojo.LiveDetail
import com.ixnevex.fc.component.home.pojo.LiverInfo
import com.ixnevex.fc.component.home.pojo.Page
import com.ixnevex.fc.component.home.pojo.RespAddLike
import com.ixnevex.fc.component.home.pojo.RespComment
import com.ixnevex.fc.component.home.pojo.StarMsg
import com.ixnevex.fc.component.home.pojo.TVConfig
import com.ixnevex.fc.component.home.pojo.TVItem
import com.ixnevex.fc.component.home.pojo.TVProgram
import com.ixnevex.fc.component.home.pojo.VideoItem
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

object Api {

    @JvmStatic
    val service: ApiService by lazy {
        // The relative paths below have no leading slash, so Retrofit resolves them against the
        // path part of BASE_URL rather than the host root.
        Retrofit
            .Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(LibServerConfig.BASE_URL)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Retrofit turns each annotated method into a request at call time. A nullable argument passed
     * as null drops that query parameter or form field entirely instead of sending an empty value.
     * A non-2xx response makes the suspend call throw HttpException rather than return.
     */
    interface ApiService {
        @GET("tvradio/api/getLiveConfig")
        suspend fun getTVConfig(): TResp<TVConfig>

        /**
         * index and page_size page through the list. A null classId leaves class_id out of the
         * query.
         */
        @GET("tvradio/tvv2/tvList")
        suspend fun tvList(
            @Query("index") index: Int,
            @Query("page_size") pageSize: Int,
            @Query("class_id") classId: Long?,
            @Query("code") phoneCode: String
        ): TResp<Page<TVItem>>

        /**
         * Passing null for tvId or date omits that key from the query, and paging uses the same
         * index/page_size pair as tvList.
         */
        @GET("tvradio/tvprogram/tvProgramList")
        suspend fun tvProgramList(
            @Query("tv_id") tvId: Long?,
            @Query("date") date: String?,
            @Query("index") index: Int,
            @Query("page_size") pageSize: Int
        ): TResp<Page<TVProgram>>

        /**
         * The Kotlin parameter userId is sent under the query key member_id, next to matrix_id.
         */
        @GET("fcmatrix/api/followMatrix")
        suspend fun followMatrix(
            @Query("matrix_id") matrixId: Long?,
            @Query("member_id") userId: String?
        ): TResp<Any>

        @GET("fcbtv/appmember/matrixInfo")
        suspend fun getMatrixInfo(@Query("matrix_id") matrix_id: Long): TResp<LiverInfo>


        /**
         * Sends the same matrix_id/member_id pair as followMatrix. The TResp<Any> result gives
         * callers only the wrapper, not a typed payload.
         */
        @GET("fcmatrix/api/cancelFollowMatrix")
        suspend fun cancelFollowMatrix(
            @Query("matrix_id") matrixId: Long?,
            @Query("member_id") userId: String?
        ):
                TResp<Any>

        /**
         * searchVideoLiveList uses this same path; the two differ only in the query keys they
         * send. Paging here uses page/per_page rather than the index/page_size used by the TV and
         * comment lists.
         */
        @GET("fcbtv/appcontent/index")
        suspend fun indexList(
            @Query("followed") followed: Int?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int,
            @Query("initial") initial: Int?,
            @Query("device_id") deviceId: String?
        ): TResp<Page<VideoItem>>

        /**
         * type is a non-null Int and is always sent. The nullable member, category and device
         * values are omitted when null.
         */
        @GET("fcbtv/ad_api/getAdInfo")
        suspend fun getAdInfo(
            @Query("member_id") userId: String?,
            @Query("type") type: Int,
            @Query("category_type") categoryType: String?,
            @Query("device_id") deviceId: String?
        ): TResp<Ad>


        @GET("fcbtv/appmember/videoList")
        suspend fun getUserCenterVideoList(
            @Query("matrix_id") matrixId: Long?,
            @Query("type") type: String?,
            @Query("page") page: Int,
            @Query("per_page") per_page: Int
        ): TResp<Page<VideoItem>>

        /**
         * A null videoId sends the request with no id parameter at all.
         */
        @GET("fcbtv/appcontent/videoInfo")
        suspend fun videoDetail(@Query("id") videoId: Long?): TResp<VideoItem>

        /**
         * The payload is decoded as a raw String, so parsing any structure inside it is left to
         * the caller.
         */
        @GET("fcinformation/AppConfig/getConfFront")
        suspend fun getAppConfig(): TResp<String>

        @GET("fcbtv/appcontent/read")
        suspend fun feedDetail(
            @Query("id") feedId: Long,
            @Query("type") type: Int,
        ): TResp<VideoItem>

        @GET("fcbtv/action_api/listPreview")
        suspend fun orderList(
            @Query("id") orderId: Long?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int
        ): TResp<Page<VideoItem>>

        /**
         * The type/source_id pair sent here is the same pair that addStar and deleteStar send.
         */
        @GET("fcbtv/appcontent/getstartnum")
        suspend fun getstartnum(
            @Query("type") type: Int,
            @Query("source_id") source_id: Long
        ): TResp<StarMsg>

        /**
         * addVideoStar hits this same path, and deleteStar and cancelStar share theirs. The
         * variants differ only in whether type may be null; a null type is omitted.
         */
        @GET("fcbtv/appcontent/addStar")
        suspend fun addStar(
            @Query("type") type: Int,
            @Query("source_id") source_id: Long?
        ): TResp<Any>

        @GET("fcbtv/appcontent/cancelStar")
        suspend fun deleteStar(
            @Query("type") type: Int,
            @Query("source_id") source_id: Long?
        ): TResp<Any>


        @GET
        suspend fun liveDetail(
            @Header("domain") domain: String,
            @Url url: String
        ): TResp<LiveDetail>


        /**
         * The query key is index even though the Kotlin parameter is named page. login_member_id
         * is dropped when userId is null.
         */
        @GET("fcvideo/Comment/commentList")
        suspend fun commentList(
            @Query("video_id") videoId: Long,
            @Query("index") page: Int,
            @Query("page_size") pageSize: Int,
            @Query("login_member_id") userId: String?
        ): TResp<Page<Comment>>

        /**
         * Uses the same paging and login keys as commentList, but is keyed by comment_id instead
         * of video_id.
         */
        @GET("fcvideo/Comment/commentDetail")
        suspend fun subCommentList(
            @Query("comment_id") commentId: Long,
            @Query("index") page: Int,
            @Query("page_size") pageSize: Int,
            @Query("login_member_id") userId: String?
        ): TResp<Page<Comment>>

        /**
         * The form is sent as an application/x-www-form-urlencoded body. A null pid drops that
         * field from the form, and the same holds for member_id.
         */
        @FormUrlEncoded
        @POST("fcvideo/Comment/addComment")
        suspend fun addComment(
            @Field("video_id") videoId: Long,
            @Field("comment_content") content: String,
            @Field("pid") pid: Long?,//回复谁
            @Field("member_id") userId: String?,
        ): TResp<RespComment>

        /**
         * Comment likes are POSTs with form fields, unlike the star endpoints, which are GETs with
         * query parameters.
         */
        @FormUrlEncoded
        @POST("fcvideo/Comment/addLike")
        suspend fun addLike(
            @Field("member_id") userId: String?,
            @Field("comment_id") commentId: Long?
        ): TResp<RespAddLike>

        @FormUrlEncoded
        @POST("fcvideo/Comment/deleteLike")
        suspend fun deleteLike(
            @Field("member_id") userId: String?,
            @Field("comment_id") commentId: Long?
        ): TResp<Any>

        /**
         * Uses the same member_id field as the comment-like calls, but keys the target by video_id
         * on the Videolike path.
         */
        @FormUrlEncoded
        @POST("fcvideo/Videolike/addLike")
        suspend fun addVideoLike(
            @Field("member_id") userId: String?,
            @Field("video_id") videoId: Long?
        ): TResp<RespAddLike>

        @FormUrlEncoded
        @POST("fcvideo/Videolike/deleteLike")
        suspend fun deleteVideoLike(
            @Field("member_id") userId: String?,
            @Field("video_id") videoId: Long?
        ): TResp<Any>

        @GET("fcbtv/appcontent/addStar")
        suspend fun addVideoStar(
            @Query("type") type: Int?,
            @Query("source_id") videoId: Long?
        ): TResp<Any>

        @GET("fcbtv/appcontent/cancelStar")
        suspend fun cancelStar(
            @Query("type") type: Int?,
            @Query("source_id") videoId: Long?
        ): TResp<Any>

        /**
         * adId is a non-null Long, so id is always in the form, while device_id is omitted when
         * deviceId is null.
         */
        @FormUrlEncoded
        @POST("fcbtv/ad_api/notShow")
        suspend fun notShowAd(
            @Field("id") adId: Long,
            @Field("device_id") deviceId: String?
        ): TResp<Any>

        @GET("fcvideo/appstatistics/share")
        suspend fun incVideoShare(@Query("video_id") videoId: Long): TResp<Any>

        /**
         * A null id drops video_id from the query.
         */
        @GET("fcvideo/appstatistics/scan")
        suspend fun incVideoNum(@Query("video_id") id: Long?): TResp<Any>

        /**
         * Shares the indexList path, but sends type and keyword instead of followed, initial and
         * device_id. A null key omits keyword.
         */
        @GET("fcbtv/appcontent/index")
        suspend fun searchVideoLiveList(
            @Query("type") type: Int,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int,
            @Query("keyword") key: String?
        ): TResp<Page<VideoItem>>
    }
}
