/*
 * Requests an SMS code for the phone in the activity's binding, behind the same time-based click
 * debounce. The phone must be non-empty and pass isMobile before anything else happens. The code
 * field is then made focusable and focused, and the view model's request flow is collected in the
 * activity's lifecycle scope.
 */
package com.ixnevex.usercenter.ui.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.utils.UITools
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Sends an SMS code for the phone field. view must be a TextView or the cast below
 * throws.
 */
class SendCodeClickListener(
    private val view: View,
    private val time: Long,
    private val activity: LoginNewActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodInfo.onClickEventEnter(v, LoginNewActivity::class.java)
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within [time] ms; checkable views always pass
        if ((currentClickTime - view.lastClickTime > time) || (view is Checkable)) {
            view.lastClickTime = currentClickTime
            (view as TextView).run {
                val phoneTrim = activity.mBinding.editPhone.text.toString().trim()
                if (TextUtils.isEmpty(phoneTrim)) {
                    UITools.toastShowLong(activity, "请输入手机号")
                } else if (!UITools.isMobile(phoneTrim)) {
                    UITools.toastShowLong(activity, "手机号不合法")
                } else {
                    // Focus moves to the code field before the request is made, so it happens
                    // whether or not sending succeeds.
                    activity.mBinding.editCode.isFocusable = true
                    activity.mBinding.editCode.isFocusableInTouchMode = true
                    activity.mBinding.editCode.requestFocus()
                    activity.mViewModel.getValidateCode(phoneTrim, 1)
                        .onEach {
                            UITools.toastShowLong(activity, "发送成功")
                            // mTimerUtils is started and the send text is set to white only after
                            // a successful emission; a failure leaves both unchanged.
                            activity.mTimerUtils.start()
                            activity.mBinding.tvSend.setTextColor(Color.WHITE)
                        }.catch {
                            // Errors from the request, and from the onEach block above it, are
                            // shown as a toast built by NetDataUtil.getMessage.
                            UITools.toastShowLong(activity, NetDataUtil.getMessage(it))
                        }.launchIn(activity.lifecycleScope)
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }
}
