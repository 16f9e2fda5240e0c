/*
 * Extends BaseVideoItem with an ai_quality code and its message text, both read by Gson.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName
import com.ixnevex.fc.component.api.pojo.BaseVideoItem

class VideoItems : BaseVideoItem() {
    @SerializedName("ai_quality")
    var aiQuality: Int? = 0
    @SerializedName("ai_quality_msg")
    var aiQualityMsg: String? = null
}
