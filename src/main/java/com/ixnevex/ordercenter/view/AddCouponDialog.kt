/*
 * Bottom sheet for adding points. It shows the caller's balance and lets CouponInputView choose an
 * amount. On confirm, it reports that amount and an optional comment to the callback set through
 * setOnAddPoint, then closes.
 */
package com.ixnevex.ordercenter.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.fc.component.core.view.dialog.FixBottomSheetDialogFragment
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.ordercenter.R

class AddCouponDialog(private val myPoint: Int = 0) : FixBottomSheetDialogFragment() {
    private var mOnAddPointCallback: ((Int, String?) -> Unit)? = null

    /**
     * Returns the dialog itself so the callback can be chained before showing; if no callback is
     * set, the add button only dismisses.
     */
    fun setOnAddPoint(callback: (Int, String?) -> Unit): AddCouponDialog {
        mOnAddPointCallback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_dialog_add_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog restored by the system has lost its balance and callback, so it closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        // Dims the screen behind the sheet to half.
        dialog?.window?.setDimAmount(0.5f)

        // Setting the balance also resets the view's custom amount to the whole balance.
        requireView().findViewById<CouponInputView>(R.id.coupon_input_view).myPoint = myPoint
        requireView().findViewById<TextView>(R.id.tv_coupon_value).text = String.format("点券余额 %d", myPoint)

        requireView().findViewById<ImageView>(R.id.imv_close).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_add).singleClick {
            val point = requireView().findViewById<CouponInputView>(R.id.coupon_input_view).getPoint()
            // The trimmed text is used only to test for blank input. Whitespace-only text gives
            // null, while non-blank text is passed untrimmed, so "  ok" stays "  ok".
            val comment = requireView().findViewById<EditText>(R.id.tv_comment).text?.toString()?.trimStart()
            mOnAddPointCallback?.invoke(point, if (!TextUtils.isEmpty(comment)) requireView().findViewById<EditText>(R.id.tv_comment).text?.toString() else null)
            dismiss()
        }
    }

}
