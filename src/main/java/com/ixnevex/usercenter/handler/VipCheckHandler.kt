/*
 * Answers a router request with whether the user has a valid VIP entry. It collects the use case's
 * VIP configuration flow in GlobalScope, so handle returns before any result is set. Each emission
 * calls setResult with code 0, and an error calls it with code -61.
 */
package com.ixnevex.usercenter.handler

import android.content.Context

import com.ixnevex.usercenter.pojo.VipUserConf
import com.ixnevex.usercenter.usecase.UserUseCaseImp

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import me.bravanex.android.router.route.Request
import me.bravanex.android.router.route.Result
import me.bravanex.android.router.route.RouteHandler

class VipCheckHandler : RouteHandler() {
    override fun handle(context: Context, request: Request) {
        val ctx = context.applicationContext
        val useCase = UserUseCaseImp(ctx)
        useCase.vipUserConf().onEach {
            // A null list, or one with no entry passing isValidVip, gives false. find is lazy, so
            // for [invalid, valid] it stops at the second entry and gives true.
            val isVip = it?.asSequence()?.find { ele: VipUserConf -> ele.isValidVip() } != null
            setResult(Result(0).putBoolean("is_vip", isVip))
        }.catch { cause ->
            cause.printStackTrace()
            setResult(Result(-61))
        }.launchIn(GlobalScope)
    }
}
