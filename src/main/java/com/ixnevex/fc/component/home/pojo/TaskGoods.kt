/*
 * Gson model holding two optional lists of id wrappers, read from section_list and task_list,
 * either of which is null when absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

data class TaskGoods(
        @SerializedName(value = "section_list")
        var sectionList: MutableList<ID>? = null,
        @SerializedName(value = "task_list")
        var taskList: MutableList<ID>? = null
) {
    data class ID(@SerializedName(value = "id")
                  var id: Long? = null)
}
