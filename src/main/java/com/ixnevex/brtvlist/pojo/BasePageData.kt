/*
 * Gson target for one page of results, holding the item list and the last page number.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

 class BasePageData<T> {

     @SerializedName("data")
     var  dataList:List<T>?=null

    @SerializedName("last_page")
    var last_page:Int?=0
}
