/*
 * Gson-mapped film category with a plate id, a name and an isTheme flag marking a special topic.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

//电影分类
class FilmsCategory{
    @SerializedName("plate_id")
    var plateId:Long? = null

    @SerializedName("plate_name")
    var plateName:String? = null

    @SerializedName("is_theme")
    var isTheme:Int? = null//是否属于专题
}
