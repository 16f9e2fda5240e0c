/*
 * Loads an order's details with the current user's info, turns the order's added-reward
 * descriptions into timed danmaku items, and submits new added rewards. Every request runs in
 * viewModelScope and reports results and error messages through LiveData fields. User info is
 * awaited before the order is fetched. After a successful reward, user info is refreshed before
 * the reward amount is emitted.
 */
package com.ixnevex.ordercenter.ui.v2.order

import android.app.Application
import android.graphics.Color
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.kuaishou.akdanmaku.data.DanmakuItemData
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.TResult
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.ordercenter.pojo.OrderData
import com.ixnevex.ordercenter.pojo.Reward
import com.ixnevex.ordercenter.pojo.TmUserInfo
import com.ixnevex.ordercenter.repository.OrderRepository
import com.ixnevex.ordercenter.repository.UserRepository

import kotlinx.coroutines.launch

/**
 * @see : 订单详情
 */
class OrderDetailsViewModel(application: Application): BaseViewModel(application) {
    private val mRepository: OrderRepository by lazy {
        OrderRepository()
    }

    private val mUserRepository: UserRepository by lazy {
        UserRepository()
    }

    val orderDetails = MutableLiveData<OrderData>()
    val danmuList = MutableLiveData<List<DanmakuItemData>>()
    val msg = MutableLiveData<String>()
    val loadingStatus = MutableLiveData<Boolean>()

    // 用户信息
    var user: TmUserInfo? = null
        private set

    val addRewardValue = MutableLiveData<Int>()

    /**
     * On error, the message goes to msg and user keeps its previous value. Any other result
     * variant changes nothing.
     */
    private suspend fun queryUserInfo() {
        val userView = mUserRepository.getTmUserInfo()
        if (userView is TResult.Success) {
            user = userView.data
        } else if (userView is TResult.Error) {
            msg.value = NetDataUtil.getMessage(userView)
        }
    }

    fun queryOrderDetails(orderId: Long) {
        viewModelScope.launch {
            // This finishes before the order request starts, so user is already set when
            // orderDetails observers fire.
            queryUserInfo()
            val orderView = mRepository.getOrderInfo(orderId)
            if (orderView is TResult.Success) {
                val data = orderView.data
                // danmuList is posted before orderDetails.
                createDanmaku(data?.addReward?.rewardList) // 加载弹幕
                orderDetails.value = data
            } else if (orderView is TResult.Error) {
                // Posting null lets observers clear a previously shown order.
                orderDetails.value = null
                msg.value = NetDataUtil.getMessage(orderView)
            }
        }
    }

    /**
     * 增加弹幕
     * @param dataList
     */
    private fun createDanmaku(dataList: List<Reward>?) {
        // For a null or empty list, danmuList is not updated, so any earlier danmaku stay.
        if (dataList == null || dataList.isEmpty())
            return
        var index = 0
        var time = 1000L
        val list = ArrayList<DanmakuItemData>()
        // Rewards with a null or empty desc are skipped, so ids stay consecutive over the kept
        // items.
        dataList.filter { !TextUtils.isEmpty(it.desc) }.forEach {
            val item = DanmakuItemData(
                danmakuId = ++index,
                position = time,
                content = it.desc ?: "",
                mode = 1,
                textSize = 13,
                textColor = Color.WHITE,
                rank = 9
            )
            // 间隔按弹幕序号的奇偶交替
            time += if (index % 2 == 1) 400 else 200
            list.add(item)
        }
        danmuList.value = list
    }

    /**
     * 追赏
     *
     * @param reward 金额
     * @param desc 评语
     */
    fun addReward(orderId: Long, reward: Int, desc: String?) {
        viewModelScope.launch {
            // The flag is cleared once the request returns, before the result is examined.
            loadingStatus.value = true
            val userInfo = LibUserManager.getUser(getApplication())
            // memberId is passed as is, and can be null when no user is stored.
            val addRewardResult = mRepository.addReward(orderId, userInfo?.memberId, reward, desc)
            loadingStatus.value = false
            if (addRewardResult is TResult.Success) {
                msg.value = "追赏成功"
                // addRewardValue is emitted only after this refresh, so its observers see updated
                // user info.
                queryUserInfo()// 追赏后更新用户信息
                addRewardValue.value = reward
            } else if (addRewardResult is TResult.Error) {
                msg.value = NetDataUtil.getMessage(addRewardResult)
            }
        }
    }
}
