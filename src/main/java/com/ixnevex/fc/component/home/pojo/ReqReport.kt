/*
 * Gson writes each property under the snake_case key in its @SerializedName, so those keys, not
 * the Kotlin names, are what the server sees; with default Gson settings a property left null is
 * left out of the body.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

/** Body of a video report. */
class ReqReport {
    @SerializedName("user_id")
    var userId: String? = null

    @SerializedName("user_name")
    var userName: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("component_id")
    var componentId: Int? = null

    @SerializedName("report_type")
    var reportType: Long? = null

    @SerializedName("article")
    var article: Long? = null

    @SerializedName("images")
    var images: List<String?>? = null

    @SerializedName("title")
    var title: String? = null
}
