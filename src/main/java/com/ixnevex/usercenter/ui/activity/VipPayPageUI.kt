/*
 * Shows a VIP payment page for an amount string and VIP type id passed in the launching intent. A
 * debounced pay tap asks the view model for WeChat SDK recharge info, then hands the returned
 * config and pay request to EasySocial. When the SDK reports success, the order is checked through
 * the view model in a coroutine. Only a confirmed order sets RESULT_OK with "pay_succeed" true and
 * closes the page. One loading dialog covers both the recharge request and the order check.
 */
package com.ixnevex.usercenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.dialog.LoadingDialog
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.databinding.UserUiVipPayPageBinding
import com.ixnevex.usercenter.pojo.OrderInfo
import com.ixnevex.usercenter.vm.VipPayViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.easysocial.EasySocial
import me.bravanex.android.easysocial.base.IPayReq
import me.bravanex.android.easysocial.base.IPlatformParam
import me.bravanex.android.easysocial.base.Platform

/**
 * Vip支付页面
 *
 */
class VipPayPageUI : BaseActivity() {

    companion object {

        @JvmStatic
        fun launch(activity: Activity, moneyStr: String, vipTypeId: Long, requestCode: Int) {
            val intent = Intent(activity, VipPayPageUI::class.java)
            intent.putExtra("money_str", moneyStr)
            intent.putExtra("vip_type_id", vipTypeId)
            activity.startActivityForResult(intent, requestCode)

        }
    }

    private val mBinding by lazy { UserUiVipPayPageBinding.inflate(layoutInflater) }

    private val mViewModel by lazy { ViewModelProvider(this)[VipPayViewModel::class.java] }

    private val mDialogLoading by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(mBinding.titleContainer)

        val moneyStr = intent?.getStringExtra("money_str") ?: ""
        // A missing extra and an id of 0 both count as invalid, so the page closes with a toast
        // before any listener is set.
        val vipTypeId = intent?.getLongExtra("vip_type_id", 0L) ?: 0L
        if (vipTypeId == 0L) {
            toast("参数异常，稍后再试")
            finish()
            return
        }
        mBinding.tvNum.text = moneyStr
        // For moneyStr "30" this shows "微信支付30元"; an empty amount leaves just "微信支付元".
        mBinding.btnPay.text = String.format("微信支付%s元", moneyStr)
        setListener(vipTypeId)
    }

    private fun setListener(vipTypeId: Long) {
        mBinding.imageBack.setOnClickListener { onBackPressed() }
        // 2秒内的重复点击不处理
        mBinding.btnPay.singleClick(2000L) {
            // Each accepted tap builds a new flow in lifecycleScope, so collection stops when the
            // page is destroyed. onCompletion sits before catch, so the dialog is also dismissed
            // when the request fails. catch then shows the server message, or "网络异常" when there is
            // none.
            mViewModel.getRechargeInfo(Platform.WECHAT_SDK, vipTypeId)
                .onStart { mDialogLoading.show() }
                .onEach { paySdk(it.sdkConfig, it.sdkPayReq, it.payOrderInfo) }
                .onCompletion { mDialogLoading.dismiss() }
                .catch {
                    it.printStackTrace()
                    val message = NetDataUtil.getMessage(it)
                    toast(message ?: "网络异常")
                }
                .launchIn(lifecycleScope)
        }
    }

    private fun paySdk(config: IPlatformParam, payReq: IPayReq, payOrderInfo: OrderInfo) {
        EasySocial.with(this, config).getPayRequest()
            .setPayReq(payReq)
            .onCancel {
                // 用户取消支付
                toast("取消支付")
            }.onError { platform, errorCode, isWxApiSuccess ->
                Log.e("VipPayViewModel", platform.toString() + ",支付失败:" + errorCode)
                toast("支付失败，稍后再试")
            }.onSucceed {
                // An SDK success alone does not close the page; the order must first pass
                // checkSucceed.
                checkSucceed(payOrderInfo)
            }.request(this)
    }

    private fun checkSucceed(payOrderInfo: OrderInfo) {
        lifecycleScope.launch {
            mDialogLoading.show()
            // A false result keeps the page open with a toast and does not retry.
            val succeed = mViewModel.checkPaySucceed(payOrderInfo)
            mDialogLoading.dismiss()
            if (succeed) {
                val intent = Intent().apply {
                    putExtra("pay_succeed", true)
                }
                setResult(RESULT_OK, intent)
                finish()
            } else {
                toast("订单状态同步中，请稍后查看")
            }
        }
    }

    override fun onDestroy() {
        mDialogLoading.dismiss()
        // Releases the SDK for this activity after the dialog is dismissed and before
        // super.onDestroy.
        EasySocial.getInstance().release(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to EasySocial so it can handle results for the activities it
        // starts; the returned flag is not used.
        if (EasySocial.getInstance().onActivityResult(this, requestCode, resultCode, data)) {
        }
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

}
