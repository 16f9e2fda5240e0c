/*
 * Binds each CouponDetail row: the type name and time are shown as given, and the sum is converted
 * to an Int and colored by its sign.
 */
package com.ixnevex.ordercenter.ui.v2.coupon

import android.graphics.Color
import android.widget.TextView
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.pojo.CouponDetail
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class CouponDetailAdapter : BaseEasyAdapter<CouponDetail>(R.layout.order_item_coupon_detail){
    override fun convert(holder: HelperHolder<CouponDetail>, position: Int, data: CouponDetail) {
        val tvTypeName = holder.getView<TextView>(R.id.tv_type_name)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvCouponValue = holder.getView<TextView>(R.id.tv_coupon_value)

        // A null sum counts as 0. Only positive values get orange text and a leading plus. Zero
        // and negative values are shown as they are in translucent white, with the minus sign
        // coming from toString.
        val value = data.sum?.toInt() ?: 0
        if (value>0) {
            tvCouponValue.setTextColor(Color.rgb(0xFF, 0x9A, 0x00))
            tvCouponValue.text = String.format("+%d", value)
        } else {
            tvCouponValue.setTextColor(Color.argb(66, 0xFF, 0xFF, 0xFF))
            tvCouponValue.text = value.toString()
        }

        tvTypeName.text = data.typeName
        tvTime.text = data.time
    }
}
