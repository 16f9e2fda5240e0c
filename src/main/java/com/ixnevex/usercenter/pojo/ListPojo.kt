/*
 * Generic Gson-mapped holder for a response whose items sit under key list.
 */
package com.ixnevex.usercenter.pojo

import com.google.gson.annotations.SerializedName

class ListPojo<T> {
    @SerializedName("list")
    var list: List<T>? = null
}
