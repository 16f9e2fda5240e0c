/*
 * Collects an invite code, checks it through InviteSignInViewModel and hands it on to
 * SignInActivity. The field starts pre-filled with "2022". Tapping next rejects an empty field
 * locally; otherwise it collects the view model's flow in lifecycleScope. An emitted value, or a
 * DataException (which substitutes "2022"), opens SignInActivity, and any other failure shows a
 * red tip. A global layout listener compares the window's visible bottom edge between layouts to
 * detect the soft keyboard opening or closing, and animates two top margins in response; onDestroy
 * cancels that animation and removes the listener.
 */
package com.ixnevex.usercenter.ui.activity

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.network.DataException
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.vm.InviteSignInViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import me.bravanex.android.devkit.utils.SizeUtils
import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.views.button.LoadingButton

class InviteSignInActivity : BaseActivity() {

    /**
     * Created on first use, in the click handler; ViewModelProvider scoped to this activity
     * returns the same instance across configuration changes.
     */
    private val mViewModel: InviteSignInViewModel by lazy {
        ViewModelProvider(this)[InviteSignInViewModel::class.java]
    }

    /**
     * Holds the running margin animation so a new keyboard change or onDestroy can cancel it
     * first.
     */
    private var mAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.user_activity_invite_sign_in)
        // Content is drawn under a translucent status bar, and the toolbar is passed to fitViews
        // for that layout.
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.toolbar_title).setText("填写邀请码")

        // Registered here and removed in onDestroy; removal only works because the same field
        // instance is passed both times.
        findViewById<LinearLayout>(R.id.root_view).getViewTreeObserver()
            .addOnGlobalLayoutListener(mOnGlobalLayoutListener)

        setListener()

        init2022Code()
    }

    /**
     * Pre-fills the code field with "2022", places the cursor after its four characters and shows
     * a muted tip saying next continues registration with it.
     */
    private fun init2022Code() {
        findViewById<EditText>(R.id.edit_invite_code).setText("2022")
        findViewById<EditText>(R.id.edit_invite_code).setSelection(4)
        findViewById<TextView>(R.id.tv_input_tips).setTextColor(Color.parseColor("#99FFFFFF"))
        findViewById<TextView>(R.id.tv_input_tips).setText("奥运邀请码2022,点击下一步继续注册")
    }

    private fun setListener() {
        val btnNext = findViewById<LoadingButton>(R.id.btn_next)
        btnNext.singleClick {
            val inviteCode = findViewById<EditText>(R.id.edit_invite_code).getText().toString()
            // Only an empty string is rejected here; any other text, including spaces only, goes
            // to the server check.
            if (inviteCode.length == 0) {
                Toast.makeText(this, "请填写邀请码", Toast.LENGTH_SHORT).show()
                findViewById<TextView>(R.id.tv_input_tips).setText("* 请填写邀请码")
            } else {
                mViewModel.checkInviteCode(inviteCode)
                    .onStart {
                        // Clears any previous tip and sets the button to status 1 before the
                        // request runs.
                        findViewById<TextView>(R.id.tv_input_tips).setText(null as CharSequence?)
                        findViewById<LoadingButton>(R.id.btn_next).setStatus(1)
                    }
                    .onEach {
                        // Reads the field again rather than using inviteCode, then finishes so
                        // back does not return here.
                        SignInActivity.start(this@InviteSignInActivity, findViewById<EditText>(R.id.edit_invite_code).getText().toString())
                        finish()
                    }
                    .catch {
                        // A DataException does not block sign-up: registration proceeds with
                        // "2022" instead of the typed code. Any other error shows NetDataUtil's
                        // message in red, or a default tip when that message is null.
                        if (it is DataException) {
                            Log.e("InviteSignInActivity","输入的无效邀请码,使用默认的2022邀请码注册")
                            SignInActivity.start(this@InviteSignInActivity,"2022")
                            finish()
                        }else{
                            val tips = NetDataUtil.getMessage(it) ?: "* 邀请码不正确"
                            findViewById<TextView>(R.id.tv_input_tips).setTextColor(Color.parseColor("#C5252B"))
                            findViewById<TextView>(R.id.tv_input_tips).setText(tips)
                        }
                    }
                    .onCompletion {
                        // Runs after success, after a handled error, or on cancellation when
                        // lifecycleScope ends, and sets the button to status 2.
                        findViewById<LoadingButton>(R.id.btn_next).setStatus(2)
                    }
                    .launchIn(lifecycleScope)
            }
        }

        val tvHowGet = findViewById<TextView>(R.id.tv_how_get)
        tvHowGet.singleClick {
            UserAgreementActivity.start(this@InviteSignInActivity,UserAgreementActivity.TYPE_INVITE_CODE)
        }
    }

    /**
     * Visible frame bottom from the previous layout pass; 0 means none is recorded yet, so the
     * first pass only stores a value.
     */
    private var mGlobalBottom = 0

    private val mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (window == null) {
            return@OnGlobalLayoutListener
        }
        val rect = Rect()
        val decorView = window.decorView
        decorView.getWindowVisibleDisplayFrame(rect)
        // Any change in the bottom edge counts as a keyboard event: a bottom moving from 2340 to
        // 1500 px means the keyboard opened, and growing back means it closed.
        val keyboardIsShow = mGlobalBottom != 0 && rect.bottom != mGlobalBottom
        if (keyboardIsShow) {
            if (rect.bottom > mGlobalBottom) {
                animationTopView(false)
            } else {
                animationTopView(true)
            }
        }
        mGlobalBottom = rect.bottom
    }

    /**
     * Animates the fraction from 1 to 0 when the keyboard opens and from 0 to 1 when it closes,
     * over 300 ms. At fraction f the top layout's margin is 72f dp and the button's is 20 + 100f
     * dp, so at 0.5 they are 36 dp and 70 dp.
     */
    private fun animationTopView(isShowKeyboard: Boolean) {
        // Cancels a running animation so two never write the margins at once; the new one starts
        // from its fixed end value, not the current margin.
        mAnimator?.cancel()
        mAnimator = if (isShowKeyboard) {
            ValueAnimator.ofFloat(1f, 0f)      // 上移
        } else {
            ValueAnimator.ofFloat(0f, 1f)      // 复位
        }
        mAnimator?.interpolator = AccelerateDecelerateInterpolator()
        mAnimator?.duration = 300
        mAnimator?.addUpdateListener { animation ->
            val fraction = (animation.animatedValue as Float)
            val params = findViewById<LinearLayout>(R.id.top_layout).getLayoutParams() as ViewGroup.MarginLayoutParams
            params.topMargin = SizeUtils.dp2px(this@InviteSignInActivity, 72 * fraction)
            findViewById<LinearLayout>(R.id.top_layout).setLayoutParams(params)

            val paramsButton = findViewById<LoadingButton>(R.id.btn_next).getLayoutParams() as ViewGroup.MarginLayoutParams
            paramsButton.topMargin = SizeUtils.dp2px(this@InviteSignInActivity, 20 + 100 * fraction)
            findViewById<LoadingButton>(R.id.btn_next).setLayoutParams(paramsButton)
        }
        mAnimator?.start()
    }

    override fun onDestroy() {
        // Stopping the animator first keeps update callbacks from adjusting margins after the
        // activity is gone.
        mAnimator?.cancel()
        findViewById<LinearLayout>(R.id.root_view).getViewTreeObserver()
            .removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        super.onDestroy()
    }

    companion object {
        /**
         * 打开输入邀请码页面
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteSignInActivity::class.java))
        }
    }
}
