/*
 * A single shared listener that shows a toast when an order check reports kingcard equal to 1. The
 * caller must set context first, because while it is null onChanged shows nothing. Network changes
 * are ignored.
 */
package com.ixnevex.fc.component.btvvideo

import android.content.Context

import com.ixnevex.fc.component.core.view.KcToast

import dualsim.common.IKingCardInterface
import dualsim.common.OrderCheckResult

class WKCallback private constructor() : IKingCardInterface.OnChangeListener{

    companion object {
        /**
         * SYNCHRONIZED lazy creates exactly one instance, even when several threads call
         * getInstance.
         */
        private val sInstance : WKCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            WKCallback()
        }

        @JvmStatic
        fun getInstance(): WKCallback = sInstance
    }

    var context:Context ?= null

    override fun onChanged(checkResult: OrderCheckResult?) {
        if(checkResult?.kingcard == 1){
            context?.run {
                KcToast.show(this,"腾讯王卡免流中")
            }
        }
    }

    override fun onNetworkChanged(checkResult: OrderCheckResult?) {

    }
}
