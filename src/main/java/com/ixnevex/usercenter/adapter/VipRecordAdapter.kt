package com.ixnevex.usercenter.adapter

import android.widget.TextView
import com.ixnevex.usercenter.R
import com.ixnevex.usercenter.pojo.VipRecord
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class VipRecordAdapter  : BaseEasyAdapter<VipRecord>(R.layout.user_item_vip_record) {
    override fun convert(holder: HelperHolder<VipRecord>, position: Int, data: VipRecord) {
        val titleView = holder.getView<TextView>(R.id.tv_title)
        val timeView = holder.getView<TextView>(R.id.tv_time)
        val sumView = holder.getView<TextView>(R.id.tv_sum)

        titleView.text = data.title
        // Fen shown as yuan, for example 1500 gives "15元". A null amount shows as "0元".
        sumView.text = String.format("%s元", toYuan(data.cashCount ?: 0))

        timeView.text = getTime(data.startTime)

    }

    private fun toYuan(fen: Int): String {
        val d = fen.toFloat() / 100f
        return DecimalFormat("#.##").format(d)
    }

    /**
     * The quoted 'Z' is a literal, so the parser is set to read the time as UTC. A null time
     * gives the epoch date, and text that does not match makes parse throw.
     */
    private fun getTime(time :String?): String {
        val inSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINESE)
        inSdf.timeZone = TimeZone.getTimeZone("UTC")
        val start = if (time != null) {
            inSdf.parse(time)?.time ?: 0L
        } else {
            0L
        }
        val outSdf = SimpleDateFormat("yyyy.MM.dd",Locale.CHINESE)
        return outSdf.format(Date(start))
    }
}
