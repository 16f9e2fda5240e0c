/*
 * Declares the Retrofit endpoints behind the user centre: profile and video lists, follows and
 * fans, login, registration and SMS codes, third-party binding, article pages, message settings,
 * invite codes, VIP opening and payment. Every method is a suspend function returning a TResp
 * wrapper, so callers invoke them from coroutines. One ApiService instance is built lazily on
 * first use of service, on ServerConfig.BASE_URL, with an OkHttp client that runs
 * EncryptInterceptor and a SGsonConverterFactory for bodies and responses. Some calls take a
 * caller-built header map and raw RequestBody, while others send form fields or query parameters.
 */
package com.ixnevex.usercenter.network

import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.usercenter.pojo.BasePageData
import com.ixnevex.usercenter.pojo.InviteInfo
import com.ixnevex.usercenter.pojo.MsgPage
import com.ixnevex.usercenter.pojo.MsgSetting
import com.ixnevex.usercenter.pojo.RechargeInfoRes
import com.ixnevex.usercenter.pojo.ReqBindThird
import com.ixnevex.usercenter.pojo.SimpleUser
import com.ixnevex.usercenter.pojo.ThirdAuthRes
import com.ixnevex.usercenter.pojo.TradeRes
import com.ixnevex.usercenter.pojo.UserData
import com.ixnevex.usercenter.pojo.UserInfo
import com.ixnevex.usercenter.pojo.VideoItems
import com.ixnevex.usercenter.pojo.VipOpenRes
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.usercenter.utils.ServerConfig
import com.ixnevex.usercenter.utils.encrypt.EncryptInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

internal object Api {
    interface ApiService {
        //---------------------------------- 点播个人中心开始 -----------------------------------------------------------------//
        @GET("fcbtv/appmember/read")
        suspend fun getUserInfo(
            @Query("user_id") userId: String?,
            @Query("matrix_id") matrixId: String?
        ) : TResp<UserInfo>

        @GET("fcbtv/appmember/getInviteCode")
        suspend fun getInviteCode(
        ) : TResp<InviteInfo>

        /**
         * Form-encoded profile update; with logo and intro null, only user_id and matrix_name are
         * sent.
         */
        @FormUrlEncoded
        @POST("fcbtv/appmember/update")
        suspend fun updateUserInfo(
            @Field("user_id") userId: String?,
            @Field("matrix_name") name: String?,
            @Field("matrix_logo") logo: String?,
            @Field("matrix_intro") intro: String?,
        ) : TResp<Any>

        /**
         * Paged video list for one matrix; page and per_page are plain Int and always sent, while
         * a null matrixId or type is omitted.
         */
        @GET("fcbtv/appmember/videoList")
        suspend fun getUserCenterVideoList(
            @Query("matrix_id") matrixId: Long?,
            @Query("type") type: String?,
            @Query("page") page: Int,
            @Query("per_page") per_page: Int
        ): TResp<BasePageData<VideoItems>>

        //获取关注列表
        @GET("fcbtv/appmember/followedList")
        suspend fun followedList(
            @Query("matrix_id") matrixId: Long?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int
        ): TResp<BasePageData<SimpleUser>>
        //---------------------------------- 点播个人中心结束 -----------------------------------------------------------------//

        @POST("member/loginv2/memberLogin")
        suspend fun login(
            @HeaderMap headers: Map<String, String>,
            @Body body: RequestBody
        ): TResp<UserData>

        /**
         * The caller builds the RequestBody and its content type, since Retrofit passes a
         * RequestBody through unconverted; each header map entry becomes a request header.
         */
        @POST("member/login/register")
        suspend fun register(
            @HeaderMap headers: Map<String, String>,
            @Body body: RequestBody
        ): TResp<UserData>

        @POST("member/member/sendMsg")
        suspend fun getValidateCode(
            @HeaderMap headers: Map<String, String>,
            @Body body: RequestBody,
        ): TResp<Any>


        /**
         * Form post of mobile and code; a null argument leaves that field out.
         */
        @FormUrlEncoded
        @POST("member/member/checkCode")
        suspend fun checkSmsCode(
            @Field("mobile") mobile: String?,
            @Field("code") code: String?

        ): TResp<Any>

        /**
         * @param matrix_id 当前的矩阵id
         * @param member_id 要关注的用户的id
         */
        @GET("fcmatrix/api/followMatrix")
        suspend fun followMatrix(
            @Query("matrix_id") matrix_id: Long?,
            @Query("member_id") member_id: String?
        ): TResp<Any>

        /**
         * Takes the same matrix_id and member_id pair as followMatrix.
         */
        @GET("fcmatrix/api/cancelFollowMatrix")
        suspend fun cancelFollowMatrix(
            @Query("matrix_id") matrix_id: Long?,
            @Query("member_id") member_id: String?
        ): TResp<Any>

        /**
         * @param matrixId 粉丝所属的矩阵
         */
        @GET("fcbtv/appmember/fansList")
        suspend fun getFansList(
            @Query("matrix_id") matrixId: Long?,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int
        ): TResp<BasePageData<SimpleUser>>

        /**
         * type defaults to null, so a call giving only page and pageSize sends no type query.
         */
        @GET("fcbtv/appmessage/index")
        suspend fun messageList(
            @Query("type") type: Int?=null,
            @Query("page") page: Int,
            @Query("per_page") pageSize: Int
        ): TResp<MsgPage>


        /**
         * Unlike the RequestBody calls, the ReqBindThird object is serialized by
         * SGsonConverterFactory.
         */
        @POST("member/login/bindOtherLoginInfo")
        suspend fun bindThirdAccount(
            @HeaderMap headers: Map<String,String>,
            @Body body: ReqBindThird
        ): TResp<Any>

        @POST("member/member/bindMobile")
        suspend fun bindMobile(
            @HeaderMap headers: Map<String,String>,
            @Body body: RequestBody
        ): TResp<Any>

        /**
         * These article calls differ only in path; each sends the given headers and returns a
         * WebData.
         */
        @GET("member/article/getVipStatement")
        suspend fun getVipStatement(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/Article/getReliefArticle")
        suspend fun getReliefArticle(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/article/getCancelArticle")
        suspend fun getCancelArticle(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/article/getPrivacyArticle")
        suspend fun getPrivacyArticle(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/article/getAboutUsArticle")
        suspend fun getAboutUsArticle(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/article/getInviteArticle")
        suspend fun getInviteArticle(@HeaderMap headers: Map<String,String>): TResp<WebData>

        @GET("member/member/getMsgConfig")
        suspend fun getMsgConfig(): TResp<MsgSetting>

        /**
         * All four settings are non-null Int fields sent together, so an update must supply a
         * value for every setting, not just the changed one.
         */
        @FormUrlEncoded
        @POST("member/member/updateMsgConfig")
        suspend fun updateMsgConfig(
            @Field("msg")  msg: Int,
            @Field("hd_msg")  hdMsg: Int,
            @Field("order_msg") orderMsg: Int,
            @Field("sys_msg") sysMsg: Int
        ): TResp<Any>

        @GET("member/login/memberCancel")
        suspend fun logoff(@HeaderMap headers: Map<String,String>): TResp<Any>

        /**
         * A null msgId sends the request without an id query.
         */
        @GET("fcbtv/appmessage/updateStatus")
        suspend fun updateMsgStatus(@Query("id") msgId :Long?): TResp<Any>

        @GET("member/login/memberLogout")
        suspend fun logout(): TResp<Any>

        @POST("member/member/checkThirdAuth")
        suspend fun checkThirdAuth(): TResp<ThirdAuthRes>
        /**
         * Although this is a POST, carrier and token travel as query parameters, not in a body.
         */
        @POST("member/loginv2/quickLogin")
        suspend fun quickLogin(
            @Query("carrier") carrier:String?,
            @Query("token") token:String?): TResp<UserData>
        /**
         * Null openids are omitted: thirdLogin("abc", null, null) sends only wxopenid=abc.
         */
        @POST("member/loginv2/thirdLogin")
        suspend fun thirdLogin(@Query("wxopenid") wxOpenId:String?,@Query("qqopenid") qqOpenId:String?,@Query("wbopenid") wbOpenId:String?): TResp<UserData>

        /**
         * Same openid trio as thirdLogin plus mobile, token and carrier, all as query parameters
         * that are dropped when null.
         */
        @POST("member/loginv2/thirdQuickLogin")
        suspend fun thirdQuickLogin(
            @Query("wxopenid") wxOpenId:String?,
            @Query("qqopenid") qqOpenId:String?,
            @Query("wbopenid") wbOpenId:String?,
            @Query("mobile") mobile:String?,
            @Query("token") token: String?,
            @Query("carrier") carrier:String?): TResp<UserData>


        /**
         * code is non-null, so the invite_code field is always present.
         */
        @FormUrlEncoded
        @POST("fcbtv/appmember/checkInviteCode")
        suspend fun checkInviteCode(@Field("invite_code") code : String): TResp<Any>

        @GET("fcbtv/appvip/openVip")
        suspend fun openVip(): TResp<VipOpenRes>
        /**
         * package_id and pay_way are form fields, each omitted when null.
         */
        @FormUrlEncoded
        @POST("fcbtv/Pay/recharge")
        suspend fun recharge(@Field("package_id") packageId :Long?, @Field("pay_way") type: String?): TResp<RechargeInfoRes>

        /**
         * Both arguments are non-null, so order_sn and type are always in the query.
         */
        @GET("fcbtv/Pay/OrderStatus")
        suspend fun checkPayStatus(@Query("order_sn") orderSn :String,@Query("type") payType: String): TResp<TradeRes>
    }

    /**
     * by lazy defers building until the first service read and, in its default synchronized mode,
     * builds once even under concurrent first calls; LibServerConfig.context() is read at that
     * moment.
     */
    private val mService: ApiService by lazy {
        // Timeouts use OKWrapper's defaults in seconds, and the interceptor is added to the
        // builder before OKWrapper.build receives it.
        Retrofit.Builder()
            .client(
                OKWrapper.build(
                    OkHttpClient.Builder()
                        .readTimeout(OKWrapper.defaultReadTimeout, TimeUnit.SECONDS)
                        .connectTimeout(OKWrapper.defaultConnectTimeout, TimeUnit.SECONDS)
                        .addInterceptor(EncryptInterceptor(LibServerConfig.context()))
                )
            )
            .addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(ServerConfig.BASE_URL)
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Exposes the lazily built instance; the first read triggers construction of the whole
     * Retrofit stack.
     */
    internal val service: ApiService
        get() = mService
}
