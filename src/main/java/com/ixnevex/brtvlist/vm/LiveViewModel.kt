/*
 * Loads plate data through LiveRepository and publishes results into MutableLiveData fields that
 * the UI observes. Each request runs in viewModelScope, sends the base server URL under the domain
 * key, and sets a success field on TResult.Success or onError on TResult.Error; any other result
 * sets nothing. loadMore depends on getFirstData having filled launchFirst, since it takes the
 * template id from that list.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixnevex.brtvlist.pojo.BasePageData
import com.ixnevex.brtvlist.pojo.LiveData
import com.ixnevex.brtvlist.pojo.LiveResp
import com.ixnevex.brtvlist.repository.LiveRepository
import com.ixnevex.fc.component.core.LibServerConfig
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult

import kotlinx.coroutines.launch

class LiveViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = LiveRepository()
    var onError = MutableLiveData<String>()
    var onSucc = MutableLiveData<String>()
    var launchFirst = MutableLiveData<List<LiveData>>()
    var launchMore = MutableLiveData<BasePageData<LiveResp>>()
    val msg = MutableLiveData<String>()

    fun getFirstData(plate_id: Int) {
        viewModelScope.launch {
            val map = hashMapOf(
                "domain" to LibServerConfig.BASE_URL
            )
            val result = mRepository.getPlateIndex(
                map, plate_id
            )
            // Assigning value directly works here because viewModelScope launches on the main
            // dispatcher.
            when (result) {
                is TResult.Success -> {
                    launchFirst.value = result.data
                }

                else -> {}
            }
            // The Error case is checked in a separate when; NetDataUtil.getMessage turns the error
            // into the text posted to onError.
            when (result) {
                is TResult.Error -> {
                    val m = NetDataUtil.getMessage(result)
                    onError.value = m
                }

                else -> {}
            }
        }

    }

    fun loadMore(limit: Int, page: Int) {
        viewModelScope.launch {
            val map = hashMapOf(
                "domain" to LibServerConfig.BASE_URL
            )
            // With launchFirst unset or empty, or its first item lacking a template, p_id falls
            // back to 0, so loadMore should follow a successful getFirstData.
            val p_id = launchFirst.value?.firstOrNull()?.template?.id ?: 0
            val result = mRepository.loadMore(
                map,
                p_id, limit, page
            )
            when (result) {
                is TResult.Success -> {
                    launchMore.value = result.data
                }
                else -> {}
            }
            when (result) {
                is TResult.Error -> {
                    val m = NetDataUtil.getMessage(result)
                    onError.value = m
                }
                else -> {}
            }
        }
    }

    fun addLike(id: Long) {
        viewModelScope.launch {
            val map = hashMapOf(
                "domain" to LibServerConfig.BASE_URL
            )
            val result = mRepository.addLike(map, id)
            when(result){
                is TResult.Success->{
                    // Success only posts a fixed message; the response payload is not used.
                    onSucc.value="点赞成功"
                }
                else -> {}
            }

            when(result){
                is TResult.Error->{
                    val m = NetDataUtil.getMessage(result)
                    onError.value=m
                }
                else -> {}
            }

        }

    }
}
