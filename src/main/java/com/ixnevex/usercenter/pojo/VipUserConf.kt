/*
 * Holds a VIP level name and its start and end timestamp strings from JSON, and turns them into
 * epoch millis. isValidVip and endTimeMillis each build their own SimpleDateFormat on every call.
 * A parse failure makes isValidVip return false and endTimeMillis return 0.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale

class VipUserConf {
    @SerializedName("name")
    var name: String? = null; // VIP的等级名称

    @SerializedName("start_time")
    var startTime: String? = null

    @SerializedName("end_time")
    var endTime: String? = null;

    // 是否是有效的VIP
    fun isValidVip(): Boolean {
        try {
            val mDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINESE);
            // 获取当前时间
            val currentTime = System.currentTimeMillis();

            // A null startTime becomes 0, so it puts no lower bound on validity.
            val startTime = startTime?.run {
                val parse = mDateFormat.parse(this)
                parse?.time ?: 0
            } ?: 0

            val endTime = endTime?.run {
                val parse = mDateFormat.parse(this)
                parse?.time ?: 0
            } ?: 0
            // Both bounds are inclusive. A null endTime becomes 0, so the check is false at any
            // current time.
            val validBool = startTime <= currentTime && currentTime <= endTime;
            return validBool;
        } catch (ex: Exception) {
        }
        return false;
    }

    // 返回VIP的结束时间
    val endTimeMillis: Long get() {
        try {
            val mDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINESE);

            // A null endTime yields 0. A malformed string throws, and the catch below also returns
            // 0.
            val endTime = endTime?.run {
                val parse = mDateFormat.parse(this)
                parse?.time ?: 0
            } ?: 0

            return endTime;
        } catch (ex: Exception) {
        }
        return 0;
    }
}
