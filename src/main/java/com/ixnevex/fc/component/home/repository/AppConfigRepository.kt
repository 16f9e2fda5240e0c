/*
 * Loads the app configuration through Api.service, decrypts the hex-encoded string reply with
 * AESUtils, parses the JSON with Gson and caches the result in a companion field shared by every
 * instance. Ad lookups and ad dismissal pass straight through to the same service.
 */
package com.ixnevex.fc.component.home.repository

import com.google.gson.Gson
import com.ixnevex.fc.component.api.pojo.Ad
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.util.AESUtils
import com.ixnevex.fc.component.home.network.Api
import com.ixnevex.fc.component.home.pojo.AppConfig

class AppConfigRepository : BaseRepository() {
    companion object {
        /**
         * Stays null until a decrypt and parse both succeed, so a failed load is tried again on
         * the next getConfig call.
         */
        private var sAppConfig: AppConfig? = null
    }

    suspend fun getConfig(): AppConfig? {
        return sAppConfig ?: let {
            val result = Api.service.getAppConfig().asDataNullable<String>()
            AESUtils.decryptFromHexStr(
                "AES_KEY_16_BYTES", result
            )?.let {
                try {
                    sAppConfig = (Gson().fromJson(it, AppConfig::class.java))
                    sAppConfig
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    suspend fun getAdInfo(userId: String?, type: Int, categoryType: String?, deviceId: String?): Ad {
        return Api.service.getAdInfo(userId, type, categoryType, deviceId).asData()
    }

    suspend fun notShowAd(id: Long, deviceId: String?): Any? {
        return Api.service.notShowAd(id, deviceId).asDataNullable()
    }
}
