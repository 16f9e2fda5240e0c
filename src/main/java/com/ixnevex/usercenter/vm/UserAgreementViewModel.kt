/*
 * Loads the web article for the agreement screen. getArticle picks a SettingRepository request by
 * type code and publishes the returned data to webRes. A failed result posts null, so observers
 * must handle null as well as WebData.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.usercenter.pojo.WebData
import com.ixnevex.usercenter.repository.SettingRepository
import kotlinx.coroutines.launch

/**
 * description  : 用户协议WebView 使用的ViewModel
 */
class UserAgreementViewModel(application: Application) : BaseViewModel(application) {

    private val mRepository = SettingRepository()
    val webRes = MutableLiveData<WebData>()


    /**
     * These are the type codes getArticle accepts. TYPE_RELIEF has no branch of its own and is
     * served by else, like any unknown code.
     */
    companion object {
        const val TYPE_RELIEF = 1
        const val TYPE_PRIVACY = 2
        const val TYPE_ABOUT_US = 3
        const val TYPE_INVITE_CODE = 4
        const val TYPE_VIP = 5
    }

    internal fun getArticle(@AboutType type: Int) {
        viewModelScope.launch {
            when (type) {
                TYPE_PRIVACY -> {
                    //请求隐私政策的文章
                    val result = mRepository.getPrivacyArticle()
                    // as? yields null for any non-Success result, so an error sets webRes to null
                    // instead of keeping the previous article. The same pattern is used in every
                    // branch below.
                    webRes.value = (result as? TResult.Success)?.data

                }
                TYPE_ABOUT_US -> {
                    //请求关于我们的文章
                    val result = mRepository.getAboutUsArticle()
                    webRes.value = (result as? TResult.Success)?.data
                }
                TYPE_INVITE_CODE -> {
                    //请求 邀请码协议的文章。
                    val result = mRepository.getInviteArticle()
                    webRes.value = (result as? TResult.Success)?.data
                }
                TYPE_VIP -> {
                    //请求 超级vip协议的文章。

                    val result = mRepository.getVipStatement()
                    webRes.value = (result as? TResult.Success)?.data
                }
                else -> {
                    //请求 免责声明的文章
                    val result = mRepository.getReliefArticle()
                    webRes.value = (result as? TResult.Success)?.data
                }
            }
        }
    }


}
