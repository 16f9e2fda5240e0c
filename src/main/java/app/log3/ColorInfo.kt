/*
 * Gson-mapped color level and end timestamp, both zero until they are set or deserialized.
 */
package app.log3

import com.google.gson.annotations.SerializedName

class ColorInfo {
    /**
     * 染色频率
     */
    @SerializedName("color_level")
    var colorLevel = 0

    /**
     * 染色结束时间戳
     */
    @SerializedName("color_end_stamp")
    var colorEndStamp: Long = 0
}
