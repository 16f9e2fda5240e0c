/*
 * Lets the user pick a point amount either from three fixed presets or as a custom value stepped
 * by 100. Picking a preset the balance can cover hides the stepper and shows a fixed string
 * resource. Tapping the input box clears the preset and brings the stepper back with the stored
 * custom value. myPoint, set by the owner, is the balance: it caps the custom value and is checked
 * against each preset. getPoint returns the checked preset, or else the custom value.
 */
package com.ixnevex.ordercenter.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.ixnevex.ordercenter.R
import kotlin.math.max
import kotlin.math.min

/**
 * 点券输入控件
 *
 */
class CouponInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * 最小点券
     */
    private var minCoupon = 0

    /**
     * Assigning the balance resets the custom value to it, but the label is not redrawn until a
     * step or a tap on the input box.
     */
    var myPoint: Int = 0
        set(value) {
            mInputCoupon = value
            field = value
        }
     /**
     * 输入的悬赏值
     */
    private var mInputCoupon = 1500

    /**
     * 输入框布局
     */
    private val mFLInputLayout: View

    /**
     * add 按钮
     */
    private val mTvAdd: View

    /**
     * sub按钮
     */
    private val mTvSub: View

    /**
     * 输入框的值
     */
    private val mTxtValue: TextView

    /**
     * 可选择的点券
     */
    private val mRgCoupon: RadioGroup
    private val mRb1: RadioButton
    private val mRb2: RadioButton
    private val mRb3: RadioButton


    init {
        LayoutInflater.from(context).inflate(R.layout.order_layout_coupon_input_view, this, true)
        mFLInputLayout = findViewById(R.id.fl_input_layout)
        mTvAdd = findViewById(R.id.tv_add_btn)
        mTvSub = findViewById(R.id.tv_sub_btn)
        mTxtValue = findViewById(R.id.tv_txt_value)
        mRgCoupon = findViewById(R.id.rg_coupon)
        mRb1 = findViewById(R.id.rb_coupon1)
        mRb2 = findViewById(R.id.rb_coupon2)
        mRb3 = findViewById(R.id.rb_coupon3)

        mTvAdd.setOnClickListener {
            // Capped at the balance: with a balance of 250 and a value of 200, one tap gives 250.
            setInputCoupon(min(mInputCoupon + 100, myPoint))
        }
        mTvSub.setOnClickListener {
            // Floored at minCoupon, which is 0: from 50, one tap gives 0.
            setInputCoupon(max(mInputCoupon - 100, minCoupon))
        }
        mFLInputLayout.setOnClickListener {
            // Clearing the check fires the change listener with -1, which returns at once.
            mRgCoupon.clearCheck()
            enableInput(true)
        }
        mRgCoupon.setOnCheckedChangeListener { _, i ->
            val needPoint: Int = when (i) {
                R.id.rb_coupon1 -> {
                    COUPON1
                }
                R.id.rb_coupon2 -> {
                    COUPON2
                }
                R.id.rb_coupon3 -> {
                    COUPON3
                }
                else -> {
                    return@setOnCheckedChangeListener
                }
            }

            // Example: with a balance of 150, picking 200 shows the toast and unchecks the button;
            // the view's mode is left as it was.
            if (myPoint < needPoint) {
                Toast.makeText(context, "点券余额不足", Toast.LENGTH_SHORT).show()
                mRgCoupon.clearCheck()
                return@setOnCheckedChangeListener
            }
            enableInput(false)
        }

        // The preset labels are literals kept apart from the COUPON constants, so both must change
        // together.
        setText(mRb1, "100")
        setText(mRb2, "200")
        setText(mRb3, "500")
    }


    /**
     * 输入点券
     */
    private fun setInputCoupon(value: Int) {
        mInputCoupon = value
        setText(mTxtValue, value.toString())
    }

    /**
     * 开始输入
     */
    private fun enableInput(enable: Boolean) {
        if (enable) {
            mTvAdd.visibility = View.VISIBLE
            mTvSub.visibility = View.VISIBLE
            mFLInputLayout.setBackgroundResource(R.drawable.order_reward_input_bg_s)
            // Re-shows the kept custom value rather than resetting it.
            setInputCoupon(mInputCoupon)
        } else {
            mTvAdd.visibility = View.GONE
            mTvSub.visibility = View.GONE
            mFLInputLayout.setBackgroundResource(R.drawable.order_reward_input_bg)
            mTxtValue.setText(R.string.order_reward_custom)
        }
    }

    /**
     * Formats "<number>点券" and styles only the number's characters at 20dp in orange; for "500"
     * the spans cover indices 0 to 3.
     */
    @SuppressLint("SetTextI18n")
    private fun setText(textView: TextView, number: String) {
        val text = String.format("%s点券", number)
        val spannableString = SpannableString(text)
        val sizeSpan = AbsoluteSizeSpan(20, true)
        val myColor = Color.rgb(255, 154, 0)
        val colorSpan = ForegroundColorSpan(myColor)
        spannableString.setSpan(sizeSpan, 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan, 0, number.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    /**
     * 获取已选择的点券
     */
    fun getPoint(): Int {
        val point = when (mRgCoupon.checkedRadioButtonId) {
            R.id.rb_coupon1 -> {
                COUPON1
            }
            R.id.rb_coupon2 -> {
                COUPON2
            }
            R.id.rb_coupon3 -> {
                COUPON3
            }
            else -> 0
        }

        // The preset values are all positive, so 0 means none is checked and the custom value is
        // used, even if the stepper was never shown.
        return if (point > 0) {
            point
        } else {
            mInputCoupon
        }
    }

    companion object {
        private const val COUPON1 = 100
        private const val COUPON2 = 200
        private const val COUPON3 = 500
    }

}
