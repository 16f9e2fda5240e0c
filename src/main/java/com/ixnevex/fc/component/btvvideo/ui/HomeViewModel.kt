/*
 * Turns the app config from HomeRepository into the list of bottom navigation entries published
 * through mBottomMenuList. Icon names become mipmap ids and color strings become ints, with
 * defaults when either is missing or invalid. The agreement behavior is delegated to an
 * AgreementUseCase, which is cleared in onCleared. resetFirst writes the first-launch flag through
 * SplashViewModel.
 */
package com.ixnevex.fc.component.btvvideo.ui

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixnevex.fc.component.btvvideo.R
import com.ixnevex.fc.component.btvvideo.repository.HomeRepository
import com.ixnevex.fc.component.btvvideo.view.navigation.BottomMenu
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.usercenter.usecase.AgreementUseCase
import com.ixnevex.usercenter.usecase.IAgreementUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(application: Application): BaseViewModel(application), IAgreementUseCase by
AgreementUseCase(application.applicationContext) {

    private val mRepository: HomeRepository = HomeRepository()
    val mBottomMenuList: MutableLiveData<List<BottomMenu>> = MutableLiveData()

    internal fun loadBottomMenu() {
        viewModelScope.launch {
            val appConfig = mRepository.loadAppConfig(getApplication())
            // If the config failed to load or its content is null, the coroutine returns without
            // posting, so observers keep whatever list they already had.
            val content = appConfig?.let { synchronized(it) { it.content } } ?: return@launch
            val menuList = ArrayList<BottomMenu>()
            content.forEach {
                val isNative = it.isNative ?: false
                // A null isNative counts as false, so such an entry jumps to androidUrl, while a
                // native entry uses androidSrc.
                val jumpUrl = if (isNative) it.androidSrc else it.androidUrl
                val menu = BottomMenu(isNative,
                    jumpUrl ?: "",
                    it.title ?: "",
                    getImageId(it.normalImage),
                    getImageId(it.selectedImage),
                    getColor(it.normalTxtColor, Color.BLACK),
                    getColor(it.selectedTxtColor, Color.BLACK),
                    it.isSelectModel ?: true,
                    it.needLogin ?: false)
                menuList.add(menu)
            }
            // The assignment uses value, which must run on the main thread. viewModelScope
            // launches on the main dispatcher, so the asset read above also runs there.
            mBottomMenuList.value = menuList
        }
    }

    private fun getImageId(img: String?): Int {
        val defIcon =  R.mipmap.nav_default_navigation_icon
        if (img.isNullOrEmpty()){
            return defIcon
        }
        val id = getApplication<Application>().resources.getIdentifier(img,
            "mipmap",
            getApplication<Application>().packageName)
        // getIdentifier returns 0 for a name that has no mipmap resource, and in that case the
        // default navigation icon is used.
        return if(id != 0) id else defIcon
    }

    private fun getColor(colorStr: String?, defColor: Int): Int {
        if (colorStr.isNullOrEmpty()) {
            return defColor
        }
        try {
            // A string such as "#FF0000" parses to opaque red, while an unparsable one throws and
            // falls through to defColor.
            return Color.parseColor(colorStr)
        } catch (ex: Exception) {}
        return defColor
    }

    override fun onCleared() {
        // Releases the delegated agreement use case before the base class cleanup runs.
        clearUseCase()
        super.onCleared()
    }

    fun resetFirst() {
        // 重置用户是否是首次进入
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher, so the flag is written off the main thread.
            SplashViewModel.setFirst(getApplication(), false)
        }
    }
}
