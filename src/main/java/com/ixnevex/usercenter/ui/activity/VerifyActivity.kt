/*
 * Drives a two-step phone-number change screen: the user first confirms the current number with an
 * SMS code, then enters and binds a new number. Button clicks call VerifyViewModel, and four
 * LiveData results observed in observeAll update the UI with toasts, countdowns, a panel switch or
 * logout. Both "get code" buttons share one CountDownTimer field, so starting either countdown
 * cancels whichever is running. observeAll must run before any click can fire a request, which
 * onCreate ensures.
 */
package com.ixnevex.usercenter.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.vm.VerifyViewModel
import me.bravanex.android.devkit.utils.StatusBarHelper

class VerifyActivity : BaseActivity() {
    /**
     * Created lazily on first access, then reused by both click handlers and observers;
     * ViewModelProvider scopes it to this activity.
     */
    internal val mViewModel by lazy { ViewModelProvider(this).get(VerifyViewModel::class.java) }
    /**
     * Holds the only running countdown, or null before the first one; downCount, changSetPhoneUI
     * and onDestroy cancel it.
     */
    private var mDownCount: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brtv_activity_verify)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.title_container))
        StatusBarHelper.offsetViews(
            findViewById<LinearLayout>(R.id.ll_phone_code),
            findViewById<LinearLayout>(R.id.ll_verify_code)
        )
        initViews()
        observeAll()
        setInitData()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener { _ -> this.onBackPressed() }
        val getCode = findViewById<TextView>(R.id.tv_get_code)
        getCode.singleClick {
            mViewModel.getValidateSmsCode()
        }

        val changBind = findViewById<Button>(R.id.btn_change_bind_phone)
        changBind.singleClick {
            // Null or empty input makes the chain null and falls through to the toast; a non-empty
            // code reaches checkSmsCode, whose Unit result keeps the elvis from firing.
            findViewById<EditText>(R.id.et_verify_code).text?.toString()?.takeIf { it.isNotEmpty() }?.let {
                mViewModel.checkSmsCode(it)
            } ?: Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show()
        }
        val bindNewPhone = findViewById<Button>(R.id.btn_bind_new_phone)
        bindNewPhone.singleClick {
            val newPhone = findViewById<EditText>(R.id.et_new_phone).text?.toString()
            val newCode = findViewById<EditText>(R.id.et_new_code).text?.toString()
            // Only an exact 11-character length passes; a null text also fails because null != 11.
            if (newPhone?.length != 11) {
                Toast.makeText(this, "手机号错误", Toast.LENGTH_SHORT).show()
            } else if (newCode.isNullOrEmpty()) {
                Toast.makeText(this, "验证码为空", Toast.LENGTH_SHORT).show()
            } else {
                mViewModel.bindMobile(newPhone, newCode)
            }
        }
        val newBindGetCode = findViewById<TextView>(R.id.tv_new_bind_get_code)
        newBindGetCode.singleClick {
            // The raw, possibly null phone text goes to the ViewModel unvalidated, unlike the bind
            // button above.
            mViewModel.getBindSmsCode(findViewById<EditText>(R.id.et_new_phone).text?.toString())
        }
    }

    private fun setInitData() {
        findViewById<TextView>(R.id.tv_title).text = "验证手机号"
        val user = LibUserManager.getUser(this)
        val phoneNumber = user?.mobile
        // An 11-character number is masked to its first 3 and last 4 characters, e.g. 13812345678
        // becomes 138****5678; anything else, including null, is shown as is.
        if (null != phoneNumber && phoneNumber.length == 11) {
            findViewById<TextView>(R.id.tv_bind_phone)
                .text = String.format(
                "%s****%s",
                phoneNumber.subSequence(
                    0,
                    3
                ),
                phoneNumber.subSequence(
                    7,
                    11
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_bind_phone).text = phoneNumber
        }
    }

    private fun observeAll() {
        mViewModel.mSmsCodeRes.observe(this, Observer {
            if (!it) {
                Toast.makeText(this, "获取失败,稍后重试", Toast.LENGTH_SHORT).show()
            } else {
                // Counts down 60 seconds with 1-second ticks; integer division truncates the
                // remaining milliseconds, so 42500 shows as "42s". The button stays disabled until
                // onFinish re-enables it.
                downCount(60_000, {
                    findViewById<TextView>(R.id.tv_get_code).isEnabled = false
                    findViewById<TextView>(R.id.tv_get_code).text = String.format("%ds", it/1000)
                }, {
                    findViewById<TextView>(R.id.tv_get_code).isEnabled = true
                    findViewById<TextView>(R.id.tv_get_code).text = "获取验证码"
                })
            }
        })
        mViewModel.mCheckCodeRes.observe(this, Observer {
            if (it) {
                // A correct code hides the verify panel and reveals the new-phone panel.
                changSetPhoneUI()
            } else {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show()
            }
        })
        mViewModel.mBindRes.observe(this, Observer {
            if (it) {
                // A false result is ignored, with no toast.
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show()
                // do logout
                LibUserManager.logout(this)
            }
        })
        mViewModel.mSmsBindCodeRes.observe(this, Observer {
            if (!it) {
                Toast.makeText(this, "获取失败,稍后重试", Toast.LENGTH_SHORT).show()
            } else {
                // Uses the same shared timer, so this countdown replaces any still running on the
                // first step's button.
                downCount(60_000, {
                    findViewById<TextView>(R.id.tv_new_bind_get_code).isEnabled = false
                    findViewById<TextView>(R.id.tv_new_bind_get_code).text = String.format("%ds", it/1000)
                }, {
                    findViewById<TextView>(R.id.tv_new_bind_get_code).isEnabled = true
                    findViewById<TextView>(R.id.tv_new_bind_get_code).text = "获取验证码"
                })
            }
        })
    }

    private fun changSetPhoneUI() {
        findViewById<TextView>(R.id.tv_title).text = "更换手机号"
        // Stops the verify-step countdown; its finish block never runs, so that hidden button
        // keeps its countdown text.
        mDownCount?.cancel()
        // INVISIBLE keeps the panel's layout space, unlike GONE.
        findViewById<LinearLayout>(R.id.ll_verify_code).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.ll_phone_code).visibility = View.VISIBLE
    }

    private fun downCount(
        time: Long,
        tickBlock: (Long) -> Unit,
        finishBlock: () -> Unit
    ) {
        // Cancelling first keeps two timers from writing to the buttons at once.
        mDownCount?.cancel()
        mDownCount = object: CountDownTimer(time, 1_000) {
            override fun onFinish() {
                finishBlock()
            }

            override fun onTick(millisUntilFinished: Long) {
                tickBlock(millisUntilFinished)
            }
        }
        mDownCount?.start()
    }

    override fun onDestroy() {
        // Cancelled before destruction so pending ticks cannot reach views of a destroyed
        // activity.
        mDownCount?.cancel()
        super.onDestroy()
    }
}
