/*
 * Declares the live-streaming endpoints on a second backend, SAAS_V2, using the same shared client
 * and converter as Api but a separate, lazily built Retrofit instance. Every call takes a header
 * map from the caller that applies to that one request only, and each is a suspend function
 * returning TResp.
 */
package com.ixnevex.brtvlist.network

import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.LiveData
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp

import java.util.HashMap

import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

object Api2 {

    /**
     * Kept apart from Api.service because a Retrofit instance binds a single base URL. Built once,
     * on first use.
     */
    internal val service by lazy {
        Retrofit.Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(LibServerConfig.SAAS_V2)
            .build().create(ApiService2::class.java)
    }

    internal interface ApiService2 {

        @GET("live/api/index/plateLive")
        suspend fun getLiveMore(
            @HeaderMap headers: HashMap<String, String>,
            @Query("plate_id") plate_id: Int,
            @Query("limit") limit: Int,
            @Query("page") page: Int
        ): TResp<BasePageData<LiveResp>>


        @GET("live/api/index/plateIndex")
        suspend fun getLiveFirst(
            @HeaderMap headers: HashMap<String, String>,
            @Query("plate_id") plate_id: Int
        ): TResp<List<LiveData>>


        /**
         * id is a non-null Long sent as a form field, so the request body always contains it.
         */
        @FormUrlEncoded
        @POST("live/api/userlive/like")
        suspend fun addLiveLike(
            @HeaderMap headers: HashMap<String, String>,
            @Field("id") id: Long,
        ): TResp<Any>


        /**
         * key is nullable and is dropped from the URL when null, leaving plate_id as the only
         * query parameter.
         */
        @GET("live/api/index/searchLive")
        suspend fun searchLive(
            @HeaderMap headers: HashMap<String, String>,
            @Query("key") key: String?,
            @Query("plate_id") plate_id: Int,
        ): TResp<BasePageData<LiveResp>>

    }

}
