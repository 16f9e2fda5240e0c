/*
 * Gson maps the task_list array into nullable RespTask entries, each of which toLiveTask can
 * convert.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class RespTaskWrap {
    @SerializedName("task_list")
    var list: List<RespTask>? = null
}
