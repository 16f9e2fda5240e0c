/*
 * Gson-mapped settings for whether the color label is long-term and the color level.
 */
package app.log3

import com.google.gson.annotations.SerializedName

class ColorConfig {
    /**
     * 染色标签是否为长期标签
     */
    @SerializedName("is_color_guid_long_term")
    var isColorGuidLongTerm = false

    /**
     * 染色频率
     */
    @SerializedName("color_level")
    var colorLevel = 0
}
