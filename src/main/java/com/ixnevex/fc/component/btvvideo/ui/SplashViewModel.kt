/*
 * Backs the splash screen: it fetches the start configuration, picks a launch image that suits the
 * screen shape and publishes it through launchPojo, or posts an error text to msg on failure. Each
 * successful fetch first reloads the app configuration and saves the theme colours and a config
 * JSON into Setting, and only then posts the launch data, so observers of launchPojo read fresh
 * settings. A first-start flag is kept in a shared-preferences file. isFirstStart reads it, and
 * the companion's setFirst writes it.
 */
package com.ixnevex.fc.component.btvvideo.ui

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.bonree.sdk.agent.engine.external.GsonInstrumentation
import com.google.gson.Gson
import com.ixnevex.fc.component.btvvideo.pojo.AppConfigPojo
import com.ixnevex.fc.component.btvvideo.repository.HomeRepository
import com.ixnevex.fc.component.btvvideo.repository.SplashRepository
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.setting.Setting
import com.ixnevex.fc.component.home.usecase.ConfigUseCase
import com.ixnevex.fc.component.home.usecase.ConfigUseCaseImpl
import com.ixnevex.usercenter.usecase.AgreementUseCase
import com.ixnevex.usercenter.usecase.IAgreementUseCase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import me.bravanex.android.devkit.utils.SPEditor

/**
 * Agreement and config use-case calls are forwarded to the delegate instances built here, one of
 * each per ViewModel.
 */
class SplashViewModel(application: Application) : BaseViewModel(application),
    IAgreementUseCase by AgreementUseCase(application.applicationContext),
    ConfigUseCase by ConfigUseCaseImpl() {

    /**
     * img already holds an absolute URL when observers receive it, and duration is 3 when the
     * server sends none.
     */
    data class LaunchData(val img: String?, val appStartUrl: String?, val duration: Int)

    private val mRepository = HomeRepository()
    private val mSplashRepository = SplashRepository()
    internal val mGson by lazy { Gson() }

    val launchPojo = MutableLiveData<LaunchData>()
    val msg = MutableLiveData<String?>()

    internal fun getStartConfig() {
        viewModelScope.launch {
            val result = mSplashRepository.getStartConfig()
            if (result is TResult.Success) {
                val data = result.data
                // The ratio is width over height, so portrait screens give values below 1.
                val wNRatio = getWHRatio()
                // A 1080x1920 screen gives 0.5625, which picks imageM if present and otherwise
                // image. A missing preferred image falls through to the next branch instead of
                // producing null.
                val imgUrl: String? =
                    if (wNRatio > 0.58 && data?.imageS != null) {
                        data.imageS ?: ""
                    } else if (wNRatio > 0.51 && data?.imageM != null) {
                        data.imageM ?: ""
                    } else {
                        data?.image
                    }
                val duration = data?.duration ?: 3
                val appStartUrl = data?.appStartUrl
                // "http" also matches "https", so those URLs are kept as they are. Other paths get
                // the base URL prepended, and null stays null.
                val imgAbsoluteUrl = if (imgUrl != null && !imgUrl.startsWith("http")) {
                    LibServerConfig.BASE_URL + imgUrl
                } else {
                    imgUrl
                }
                //再次加载最新的应用配置
                loadAppConfig()
                // This is posted only after loadAppConfig returns, so the saved theme is already
                // in place when observers react.
                launchPojo.value = LaunchData(imgAbsoluteUrl, appStartUrl, duration)
            } else {
                // A non-Success result leaves launchPojo unset, so only msg tells the UI that
                // loading ended.
                msg.value = "网络异常"
            }
        }
    }

    /**
     * Returns true until setFirst has stored true under KEY_IS_NOT_FIRST.
     */
    fun isFirstStart(): Boolean {
        return !SPEditor(getApplication<Application>().applicationContext, SP_NAME)
            .getBoolean(KEY_IS_NOT_FIRST)
    }


    fun updateFirst() {
        // The write runs off the main thread, so an isFirstStart call racing it may still read the
        // old value.
        viewModelScope.launch(Dispatchers.IO) {
            setFirst(getApplication<Application>(), true)
        }
    }


    internal fun onlyGetAppConfig() {
        loadAppConfig()
    }


    private fun loadAppConfig() {
        //获取app配置，缺省时使用默认颜色
        val pojo: AppConfigPojo? = mRepository.loadAppConfig(getApplication())
        // Each colour falls back to its default on its own, so a config missing one field still
        // keeps the others.
        var themeColor = pojo?.themeColor ?: "#cb3f3b"
        val nightThemeColor = pojo?.nightThemeColor ?: "#383838"
        val navBarTextColor = pojo?.navBarTextColor ?: "#ffffff"
        val context = getApplication<Application>().applicationContext
        //保存主题色
        Setting.saveThemeColor(context, themeColor)
        Setting.saveNightThemeColor(context, nightThemeColor)
        Setting.saveNavBarTextColor(context, navBarTextColor)
        //保存到本地的配置json不包含content，保存后再还原
        // The pojo is shared with HomeViewModel on the main thread, which reads content under the
        // same lock, so it never sees the content taken out while this runs on Dispatchers.IO.
        synchronized(pojo ?: this) {
            val content = pojo?.content
            pojo?.content = null
            // If serialization throws, nothing is saved, but content is still restored below
            // because the catch swallows the error.
            try {
                val json = GsonInstrumentation.toJson(mGson, pojo)
                Setting.saveConfigJson(context, json)
            } catch (e: Exception) {
            }
            pojo?.content = content
        }
    }

    /**
     * A heightPixels of zero makes the division yield Infinity, which selects the imageS branch.
     */
    private fun getWHRatio(): Double {
        val displayMetrics = getApplication<Application>().applicationContext.resources.displayMetrics
        return displayMetrics.heightPixels.let {
            displayMetrics.widthPixels.toDouble() / it.toDouble()
        }
    }

    companion object {
        private const val SP_NAME = "sp_app"
        private const val KEY_IS_NOT_FIRST = "is_not_first"

        /**
         * Passing true marks the app as already started, because the value is stored under the "is
         * not first" key.
         */
        @JvmStatic
        fun setFirst(context: Context, isFirst: Boolean) {
            val sp = SPEditor(context.applicationContext, SP_NAME)
            sp.beginTransaction()
                .put(KEY_IS_NOT_FIRST, isFirst)
                .apply()
        }

    }
}
