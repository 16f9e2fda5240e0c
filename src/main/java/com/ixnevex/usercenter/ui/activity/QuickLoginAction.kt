/*
 * Passes a token and carrier pair to the view model's quickLogin flow, with the arguments in
 * reverse order. The loading dialog is shown on start and hidden on completion. Each emitted value
 * goes to QuickLoginSuccess. Because catch comes after onCompletion, the dialog is hidden even
 * when the flow fails, and the error becomes a long toast. Collection stops when the activity's
 * lifecycleScope ends.
 */
package com.ixnevex.usercenter.ui.activity

import androidx.lifecycle.lifecycleScope

import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.usercenter.utils.UITools

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class QuickLoginAction(private val activity: LoginNewActivity) : (String, String) -> Unit {

    override operator fun invoke(token: String, carrier: String) {
        activity.mViewModel.quickLogin(carrier, token)
            .onStart(QuickLoginShowLoading(activity))
            .onEach(QuickLoginSuccess(activity))
            .onCompletion(QuickLoginDismissLoading(activity))
            .catch {
                UITools.toastShowLong(activity, NetDataUtil.getMessage(it))
            }.launchIn(activity.lifecycleScope)
    }
}
