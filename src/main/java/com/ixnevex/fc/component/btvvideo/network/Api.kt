/*
 * Exposes a Retrofit service for the start-config endpoint. The service is built lazily on the
 * first getService call. It uses the shared OKWrapper client, Gson conversion, and
 * LibServerConfig.BASE_URL as it stands at that moment, so later changes to BASE_URL do not reach
 * it.
 */
package com.ixnevex.fc.component.btvvideo.network

import com.ixnevex.fc.component.btvvideo.pojo.StartConfig
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.TResp

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

object Api {

    private val mService: ApiService by lazy {
        Retrofit.Builder()
            .client(OKWrapper.defaultClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(LibServerConfig.BASE_URL)
            .build()
            .create(ApiService::class.java)

    }


    internal fun getService(): ApiService {
        return mService
    }


    interface ApiService {
        /**
         * This is a suspend function, so it must be called from a coroutine. The relative path is
         * resolved against the base URL.
         */
        @GET("member/Login/getStartConfig")
        suspend fun getStartConfig():TResp<StartConfig>


    }
}
