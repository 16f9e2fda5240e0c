/*
 * Loads message-notification settings, sends updated settings, and fetches article pages (relief
 * help, cancellation help, privacy, about us, invite rules, VIP statement) through Api.service.
 * Flow-returning methods wrap the service call in toFlow or toFlowNullable from BaseRepository.
 * Suspend methods run the call inside safeApiCall, pass the response to executeResponse and return
 * a TResult. Every article request sends encryptHeader from a freshly built TMEncryptBean.
 */
package com.ixnevex.usercenter.repository

import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.network.Api
import com.ixnevex.usercenter.pojo.MsgSetting
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.usercenter.utils.encrypt.TMEncryptBean
import kotlinx.coroutines.flow.Flow

class SettingRepository : BaseRepository() {
    fun getMsgSetting(): Flow<MsgSetting> {
        return toFlow {
            Api.service.getMsgConfig()
        }
    }

    /**
     * Each switch goes to the server as 1 for true and 0 for false, in the order msg, hdMsg,
     * orderMsg, sysMsg. For example, (true, false, true, false) sends 1, 0, 1, 0. The call uses
     * toFlowNullable because the result is Any?.
     */
    fun updateMsgSetting(
        msg: Boolean,
        hdMsg: Boolean,
        orderMsg: Boolean,
        sysMsg: Boolean
    ): Flow<Any?> {
        fun change(boolean: Boolean): Int {
            return if (boolean) 1 else 0
        }
        return toFlowNullable {
            Api.service.updateMsgConfig(
                change(msg),
                change(hdMsg),
                change(orderMsg),
                change(sysMsg)
            )
        }
    }

    //救援码帮助
    suspend fun getReliefArticle(): TResult<WebData> {
        return safeApiCall {
            // A new TMEncryptBean is created for each request to supply its header.
            val response = Api.service.getReliefArticle(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }

    //注销帮助
    suspend fun getCancelArticle(): TResult<WebData> {
        return safeApiCall {
            val response = Api.service.getCancelArticle(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }

    //隐私政策
    suspend fun getPrivacyArticle(): TResult<WebData> {
        return safeApiCall {
            val response = Api.service.getPrivacyArticle(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }
    //隐私政策
    fun flowPrivacyArticle():Flow<WebData>{
        // Same endpoint as getPrivacyArticle, delivered as a Flow instead of a TResult.
        return toFlow { Api.service.getPrivacyArticle(TMEncryptBean().encryptHeader) }
    }

    fun flowReliefArticle():Flow<WebData>{
        // Flow counterpart of getReliefArticle, sharing its endpoint and header.
        return toFlow { Api.service.getReliefArticle(TMEncryptBean().encryptHeader) }
    }

    //关于我们
    suspend fun getAboutUsArticle(): TResult<WebData> {
        return safeApiCall {
            val response = Api.service.getAboutUsArticle(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }

    //邀请规则
    suspend fun getInviteArticle(): TResult<WebData> {
        return safeApiCall {
            val response = Api.service.getInviteArticle(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }

    //vip会员声明
    suspend fun getVipStatement(): TResult<WebData> {
        // Same safeApiCall and executeResponse pattern as the other article loaders; only the
        // endpoint differs.
        return safeApiCall {
            val response = Api.service.getVipStatement(TMEncryptBean().encryptHeader)
            executeResponse(response)
        }
    }
}
