/*
 * Row binder for user_item_invite_record: convert puts the record's name into the view with id
 * tv_mobile and its date string, unformatted, into tv_date.
 */
package com.ixnevex.usercenter.adapter

import android.widget.TextView
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.InviteRecord
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder

class InviteRecordAdapter  : BaseEasyAdapter<InviteRecord>(R.layout.user_item_invite_record) {
    override fun convert(holder: HelperHolder<InviteRecord>, position: Int, data: InviteRecord) {
        val mobileView = holder.getView<TextView>(R.id.tv_mobile)
        val dateView = holder.getView<TextView>(R.id.tv_date)

        mobileView.text = data.name
        dateView.text = data.date
    }
}
