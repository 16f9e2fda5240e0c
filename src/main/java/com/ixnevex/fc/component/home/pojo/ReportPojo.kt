/*
 * Gson maps the report_type array onto a nullable list of EntrySet items.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class ReportPojo {
    @SerializedName("report_type")
    var type: List<EntrySet>? = null
}
