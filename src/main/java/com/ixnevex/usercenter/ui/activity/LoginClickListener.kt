/*
 * Logs in with the phone and SMS code held in the activity's binding, after a time-based click
 * debounce. Checks run in a fixed order and stop at the first failure with a toast. Only input
 * that passes every check reaches the view model's login flow, which shows the loading dialog
 * around the request and closes the activity on success.
 */
package com.ixnevex.usercenter.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Checkable
import androidx.lifecycle.lifecycleScope
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.lastClickTime
import com.ixnevex.usercenter.utils.ServerConfig
import com.ixnevex.usercenter.utils.UITools
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * Logs in with the phone and SMS code. view must be a Button or the cast throws.
 */
class LoginClickListener(
    private val view: View,
    private val time: Long,
    private val activity: LoginNewActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodInfo.onClickEventEnter(v, LoginNewActivity::class.java)
        // The debounce reads and writes the stored time on the constructor's view, not on v. With
        // time 500 and a previous click at 1000, a click at 1300 gives 300, which is not above
        // 500, so it is dropped without updating the stored time.
        val currentClickTime = System.currentTimeMillis()
        // Ignore repeated clicks within [time] ms; checkable views always pass
        if ((currentClickTime - view.lastClickTime > time) || (view is Checkable)) {
            view.lastClickTime = currentClickTime
            (view as Button).run {
                // The agreement checkbox is checked first, so no field is validated until it is
                // ticked.
                val isChecked = activity.mBinding.checkbox.isChecked
                if (!isChecked) {
                    UITools.toastShowLong(activity, "请先同意协议")
                } else {
                    val phoneTrim = activity.mBinding.editPhone.text.toString().trim()
                    val codeTrim = activity.mBinding.editCode.text.toString().trim()
                    if (TextUtils.isEmpty(phoneTrim)) {
                        UITools.toastShowLong(activity, "请输入手机号")
                    } else if (!UITools.isMobile(phoneTrim)) {
                        UITools.toastShowLong(activity, "手机号不合法")
                    } else if (TextUtils.isEmpty(codeTrim)) {
                        UITools.toastShowLong(activity, "请输入验证码")
                    } else if (codeTrim.length != 6) {
                        // This check looks only at length, so any six characters pass it.
                        UITools.toastShowLong(activity, "验证码格式错误")
                    } else {
                        // A missing base config gives an empty site code and does not stop the
                        // login.
                        val siteCode =  ServerConfig.getBaseConfig(activity)?.siteCode ?: ""
                        activity.mViewModel.login(phoneTrim,1,siteCode,codeTrim)
                            .onStart {
                                activity.mDialogLoading.show()
                            }.onEach {
                                UITools.toastShowLong(activity, "登录成功")
                                activity.finish()
                            }.onCompletion {
                                // onCompletion runs on both success and failure, so the dialog is
                                // dismissed before catch shows the error toast.
                                activity.mDialogLoading.dismiss()
                            }
                            .catch {
                                // catch sits below onEach, so it also handles exceptions thrown
                                // while toasting or finishing.
                                UITools.toastShowLong(activity, NetDataUtil.getMessage(it))
                            }.launchIn(activity.lifecycleScope)

                    }
                }
            }
        }
        MethodInfo.onClickEventEnd()
    }
}
