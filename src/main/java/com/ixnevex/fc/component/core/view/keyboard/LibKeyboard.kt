/*
 * Shows an input overlay inside a bound FrameLayout of an activity or dialog window, where the
 * user either types with the soft keyboard or dictates through a Speech helper into the same edit
 * text. A global layout listener compares the bottom of the window's visible frame between passes:
 * a large drop opens the overlay with a bottom panel as tall as the drop, and a large rise hides
 * it. Callers construct the keyboard, then bind a root (which attaches the listener), then call
 * showKeyboard or showSpeech, and call unbind when leaving. The overlay view is inflated on the
 * first show and reused afterwards. Voice input needs RECORD_AUDIO, which is requested through
 * RxPermissions when missing.
 */
package com.ixnevex.fc.component.core.view.keyboard

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.ixnevex.fc.component.core.R
import com.ixnevex.fc.component.core.util.InputUtils
import com.ixnevex.fc.component.core.view.singleClick
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlin.math.abs

@SuppressLint("MissingPermission")
class LibKeyboard {

    /**
     * Measured once in setTreeListener; a quarter of it is the open/close threshold and a third is
     * the first panel height. While it is 0, keyboard changes are never detected.
     */
    private var mScreenHeight = 0
    /**
     * Bottom of the visible frame from the previous layout pass; 0 until the first pass, so that
     * pass only records a value.
     */
    private var mGlobalBottom = 0
    /**
     * Last panel height above 10 px, reused to size the panel when voice input opens without a
     * keyboard.
     */
    private var mBottomPanelHeight = 0
    /**
     * Height most recently applied, which may be 0; switchSpeech opens the panel only when this is
     * 0.
     */
    private var mCurrentBottomHeight = 0

    private var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private var mRootView: ViewGroup? = null
    private var mContentView: View? = null
    private var mLoadingView: ImageView? = null
    private var mCommitStr: String? = null
    private var mTvSpeech: View? = null
    private var mTopPanel: View? = null
    private var mBottomPanel: View? = null
    /**
     * May be replaced in createView by the edit text passed to setOutTouchEditText.
     */
    var mEtView: TouchEditText? = null
    private var mTVEnsure: TextView? = null
    private var mSpeech: Speech? = null
    private var mHint: String? = "说两句"


    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 350 ms after the input is shown; if the layout listener sees no large drop before
     * then, this opens the overlay with a zero-height panel.
     */
    private val mCheckFloatKeyboardTask = Runnable { onOpenKeyboard(null) }

    /**
     * INPUT_TYPE_NONE after dismiss, otherwise KEYBOARD or SPEECH; onKeyboardClose and
     * onOpenKeyboard branch on it.
     */
    private var mInputType = INPUT_TYPE_KEYBOARD

    var mOnEnsureCallback: ((String?) -> Unit)? = null
    private var mOutEditText: TouchEditText? = null

    private var mRxPermissions: RxPermissions? = null

    /**
     * If the activity has no window, no listener is created, and the overlay then opens only
     * through the delayed check task.
     */
    constructor(activity: FragmentActivity) {
        mRxPermissions = RxPermissions(activity)
        val window = activity.window
        if (window != null) {
            setTreeListener(window)
        }
    }

    constructor(dialogFragment: DialogFragment) {
        mRxPermissions = RxPermissions(dialogFragment)
        val window = dialogFragment.dialog?.window
        if (window != null) {
            setTreeListener(window)
        }
    }

    private fun setTreeListener(window: Window) {
        // On API 30 and later the height is the bottom of the current window bounds; earlier
        // versions use the display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mScreenHeight =
                window.windowManager?.currentWindowMetrics?.bounds?.bottom ?: 0
        } else {
            window.windowManager?.defaultDisplay?.apply {
                val p = Point()
                getSize(p)
                mScreenHeight = p.y
            }
        }
        mOnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            // Example: mScreenHeight 2400 gives a threshold of 600; a bottom that moves from 2400
            // to 1500 differs by 900, is lower, and so opens the overlay.
            if (mScreenHeight > 0 && mGlobalBottom != 0 && r.bottom != mGlobalBottom &&
                abs(r.bottom - mGlobalBottom) > mScreenHeight / 4
            ) {
                if (r.bottom > mGlobalBottom) {
                    onKeyboardClose()
                } else {
                    // A real keyboard was detected, so the zero-height fallback must not run.
                    mHandler.removeCallbacks(mCheckFloatKeyboardTask)
                    onOpenKeyboard(r)
                }
            }
            // Updated only after the branch, so onOpenKeyboard still sees the previous bottom; in
            // the example the panel becomes 2400 - 1500 = 900 px.
            mGlobalBottom = r.bottom
        }
    }

    /**
     * 设置发送回调
     */
    fun setCommitCallback(callback: (String?) -> Unit) {
        this.mOnEnsureCallback = callback
    }

    /**
     * 绑定activity的根布局
     */
    fun bind(rootView: FrameLayout): LibKeyboard {
        // The layout listener is only attached here, so bind must run before any show call or no
        // keyboard change is noticed.
        mOnGlobalLayoutListener?.let { rootView.viewTreeObserver.addOnGlobalLayoutListener(it) }
        this.mRootView = rootView
        return this
    }

    /**
     * 在activity#onPause的时候调用一下
     * dismiss() 会隐藏编辑框和键盘面板
     */
    fun onPause() {
        dismiss()
    }

    /**
     * 退出activity的时候一定要调用一下
     */
    fun unbind() {
        mSpeech?.destroy()
        mOnGlobalLayoutListener?.let { mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        mHandler.removeCallbacks(mCheckFloatKeyboardTask)
        mContentView = null
        mBottomPanel = null
        mTopPanel = null
        mRootView = null
        mSpeech = null
    }

    fun showKeyboard() {
        createView()
        showKeyboardInner()
    }

    /**
     * When the permission is refused, nothing happens and no message is shown.
     */
    fun showSpeech() {
        val context = mRootView?.context ?: return
        if (hasPermission(context)) {
            showSpeechInner()
        } else {
            mRxPermissions?.request(Manifest.permission.RECORD_AUDIO)?.subscribe {
                if (it) {
                    showSpeechInner()
                }
            }
        }
    }

    /**
     * Opens the panel at the remembered height without raising the keyboard; disabling the edit
     * text makes a tap on it call switchInput.
     */
    private fun showSpeechInner() {
        createView()
        mInputType = INPUT_TYPE_SPEECH
        mEtView?.isEnabled = false
        showPanel(mBottomPanelHeight)
    }

    /**
     * 获取编辑框的文字
     */
    fun getInputContent(): String? = mEtView?.text?.toString()

    fun setHint(hint: String?): LibKeyboard {
        mHint = hint
        mEtView?.hint = hint
        return this
    }

    fun setCommitText(string: String): LibKeyboard {
        mCommitStr = string
        mTVEnsure?.text = string
        return this
    }

    fun setOutTouchEditText(outEditText: TouchEditText) {
        this.mOutEditText = outEditText
    }

    /**
     * The mode is set to SPEECH before the keyboard is closed, so the close detected by the
     * listener hits the early return in onKeyboardClose and the overlay stays visible.
     */
    private fun switchSpeech() {
        mInputType = INPUT_TYPE_SPEECH
        mEtView?.isEnabled = false
        mEtView?.let { InputUtils.closeInput(it) }
        if (mCurrentBottomHeight == 0) {
            showPanel(mBottomPanelHeight)
        }
    }

    /**
     * Toggles between typing and voice. When a permission request is pending, the icon is
     * refreshed at the end right away and again once the result arrives.
     */
    fun switchInput() {
        when (mInputType) {
            INPUT_TYPE_KEYBOARD -> {
                val context: Context = mRootView?.context ?: return
                if (hasPermission(context)) {
                    switchSpeech()
                } else {
                    mRxPermissions?.request(Manifest.permission.RECORD_AUDIO)?.subscribe({
                        if (it) {
                            switchSpeech()
                            changeTypeIcon()
                        } else {
                            Toast.makeText(context, "没有取得录音权限", Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        it.printStackTrace()
                        Toast.makeText(context, "没有取得录音权限", Toast.LENGTH_SHORT).show()
                    })
                }
            }

            INPUT_TYPE_SPEECH -> {
                showKeyboardInner()
            }

            else -> {
                // do nothing
            }
        }
        changeTypeIcon()
    }

    /**
     * Clearing the speech callback stops late recognition results from being written into the
     * text. The fallback task is cancelled if the listener sees the keyboard within 350 ms.
     */
    private fun showKeyboardInner() {
        mSpeech?.setCallback(null)
        mInputType = INPUT_TYPE_KEYBOARD
        mEtView?.isEnabled = true
        mEtView?.let { InputUtils.showInput(it) }
        mHandler.postDelayed(mCheckFloatKeyboardTask, DELAY_CHECK_FLOAT_KEYBOARD)
        mEtView?.text?.apply {
            if (isNotEmpty()) {
                mEtView?.setSelection(length)
            }
        }
    }

    /**
     * 更改输入方式图标
     */
    private fun changeTypeIcon() {
        // The icon shows the mode the user would switch to: the speech icon while typing, and the
        // keyboard icon while dictating.
        val imageView: ImageView? = mContentView?.findViewById(R.id.imv_switch_type)
        when (mInputType) {
            INPUT_TYPE_KEYBOARD -> {
                imageView?.setImageResource(R.mipmap.core_ic_input_speech)
            }

            INPUT_TYPE_SPEECH -> {
                imageView?.setImageResource(R.mipmap.core_ic_input_keyboard)
            }

            else -> {
                imageView?.setImageResource(R.mipmap.core_ic_input_speech)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createView() {
        // Inflation happens once; if no root is bound yet, the call silently does nothing.
        if (mContentView != null) return
        val root: ViewGroup? = mRootView
        if (root == null) return

        val view =
            LayoutInflater.from(root.context).inflate(R.layout.core_layout_lib_keyboard, root, false)
        root.addView(view)
        mContentView = view
        val keyBoardLayout = view as? KeyBoardFrameLayout
        mEtView = view.findViewById(R.id.et_input)
        mLoadingView = view.findViewById(R.id.imv_loading)
        mTvSpeech = view.findViewById(R.id.tv_speech)
        mTVEnsure = view.findViewById(R.id.tv_ensure)

        // With an external edit text, the inflated one is hidden, and all listeners below attach
        // to the external one.
        if (mOutEditText != null) {
            mEtView?.visibility = View.GONE
            mEtView = mOutEditText
        }
        // The first panel height is a third of the screen. The view stays invisible until
        // showPanel's delayed task runs.
        adjustPanelHeight(mScreenHeight / 3)
        view.visibility = View.INVISIBLE
        // A tap on the disabled edit text during voice input switches back to the keyboard.
        mEtView?.setOnTouchUpCallback {
            if (mEtView?.isEnabled != true) {
                switchInput()
            }
        }
        mTVEnsure?.singleClick(1500L) {
            mOnEnsureCallback?.invoke(mEtView?.text?.toString())
        }
        // Dismissal is wired only when the inflated root is a KeyBoardFrameLayout.
        keyBoardLayout?.setOnUpListener {
            dismiss()
        }
        view.findViewById<View>(R.id.imv_switch_type)?.setOnClickListener {
            this.switchInput()
        }
        // Press and hold: down starts recognition, while up or cancel stops it. Returning true
        // consumes the whole gesture.
        view.findViewById<View>(R.id.imv_touch)?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startSpeech()
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    stopSpeech()
                }
            }
            true
        }
        if (mCommitStr?.isNotEmpty() == true) {
            mTVEnsure?.text = mCommitStr
        }
        mEtView?.hint = mHint
    }

    /**
     * 隐藏编辑框和键盘面板
     */
    fun dismiss() {
        // Drops every pending post, including the fallback check, delayed visibility, panel
        // resizing and queued speech text.
        mHandler.removeCallbacksAndMessages(null)
        mEtView?.hint = mHint
        mEtView?.setText(null)
        // The mode is set to NONE before onKeyboardClose so its speech early return cannot keep
        // the overlay visible. A keyboard opened later is then marked as KEYBOARD.
        mInputType = INPUT_TYPE_NONE
        if (mContentView?.visibility == View.VISIBLE) {
            mEtView?.let { InputUtils.closeInput(it) }
            onKeyboardClose()
        }
    }

    fun isShow(): Boolean {
        return mContentView?.visibility == View.VISIBLE
    }

    /**
     * While dictating, the keyboard closing is expected, so the overlay stays visible.
     */
    private fun onKeyboardClose() {
        if (mInputType == INPUT_TYPE_SPEECH) return
        mSpeech?.setCallback(null)
        mContentView?.visibility = View.INVISIBLE
        mOutEditText?.isEnabled = true
    }

    /**
     * r is null only when the call comes from the delayed check task, which gives a zero-height
     * panel.
     */
    private fun onOpenKeyboard(r: Rect?) {
        // This covers a keyboard raised after dismiss by something other than showKeyboard.
        if (mInputType == INPUT_TYPE_NONE) {
            mInputType = INPUT_TYPE_KEYBOARD
            changeTypeIcon()
        }
        if (r != null) {
            showPanel(mGlobalBottom - r.bottom)
        } else {
            showPanel(0)
        }
    }

    /**
     * Visibility is changed 100 ms later, after the resize already posted by adjustPanelHeight has
     * run on the same handler.
     */
    private fun showPanel(h: Int) {
        adjustPanelHeight(h)
        mHandler.postDelayed({
            this.mContentView?.visibility = View.VISIBLE
            changeTypeIcon()
        }, 100L)
    }

    private fun adjustPanelHeight(h: Int) {
        mCurrentBottomHeight = h
        // Heights of 10 px or less are not remembered, so a zero-height fallback (h = 0) keeps the
        // last real keyboard height, for example 900, for voice input.
        if (h > 10) mBottomPanelHeight = h
        if (mBottomPanel == null)
            mBottomPanel = mContentView?.findViewById(R.id.bottom_panel)
        if (mTopPanel == null)
            mTopPanel = mContentView?.findViewById(R.id.top_panel)
        // The layout params change is posted. The top panel is pinned to the bottom with a margin
        // of h, so it sits directly above the bottom panel.
        mHandler.post {
            val params = mBottomPanel?.layoutParams
            if (params != null) {
                params.height = h
                mBottomPanel?.layoutParams = params
            }
            val topParams = mTopPanel?.layoutParams as? FrameLayout.LayoutParams
            if (topParams != null) {
                topParams.gravity = Gravity.BOTTOM
                topParams.bottomMargin = h
                mTopPanel?.layoutParams = topParams
            }
        }
    }

    private fun startSpeech() {
        // The permission is checked again because it can be revoked after voice mode was entered.
        val context: Context = mContentView?.context ?: return
        if (!hasPermission(context)) {
            Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show()
            return
        }
        mLoadingView?.visibility = View.VISIBLE
        mTvSpeech?.visibility = View.INVISIBLE
        (mLoadingView?.drawable as? AnimationDrawable)?.start()
        if (mSpeech == null) {
            mSpeech = Speech(context)
        }
        // Each result is posted to the main handler and appended with a full-width comma, so "abc"
        // plus "def" becomes "abc，def"; empty text takes the result alone.
        mSpeech?.setCallback { string ->
            mHandler.post {
                val text = mEtView?.text?.toString()
                mEtView?.setText(
                    if (text.isNullOrEmpty()) string else "$text，$string"
                )
            }
        }
        mSpeech?.start()
    }

    private fun stopSpeech() {
        mSpeech?.stop()
        mLoadingView?.visibility = View.INVISIBLE
        mTvSpeech?.visibility = View.VISIBLE
        (mLoadingView?.drawable as? AnimationDrawable)?.stop()
    }

    private fun hasPermission(context: Context) = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * Mode values are compared only with each other. The delay controls how long the fallback
     * waits for the layout listener.
     */
    companion object {
        private const val INPUT_TYPE_NONE = 0
        private const val INPUT_TYPE_KEYBOARD = 1
        private const val INPUT_TYPE_SPEECH = 2

        private const val DELAY_CHECK_FLOAT_KEYBOARD = 350L
    }
}
