/*
 * Fetches hot search keywords from SearchActivityRepository in viewModelScope and publishes them
 * for the UI: the keyword list goes to launchList on success, and an error message from
 * NetDataUtil goes to msg on failure.
 */
package com.ixnevex.brtvlist.vm

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixnevex.brtvlist.repository.SearchActivityRepository
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult

import kotlinx.coroutines.launch

class SearchActivityViewModel(application: Application) : BaseViewModel(application) {
    private val mRepository = SearchActivityRepository()
    val launchList = MutableLiveData<List<String>>()
    val msg = MutableLiveData<String>()

    fun getHot() {
        viewModelScope.launch {

            // getHotKey takes no domain map, unlike the repository calls in LiveViewModel.
            val result = mRepository.getHotKey()
            when (result) {
                is TResult.Success -> {
                    launchList.value = result.data
                }
                else -> {}
            }

            // Errors go to msg here rather than a separate onError field; a result that is neither
            // Success nor Error leaves both fields unchanged.
            when (result) {
                is TResult.Error -> {
                    val m = NetDataUtil.getMessage(result)
                    msg.value = m
                }
                else -> {}
            }
        }
    }
}
