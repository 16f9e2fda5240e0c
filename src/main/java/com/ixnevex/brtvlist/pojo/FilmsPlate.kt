/*
 * Gson maps a film plate here: its name, id, header flag, template style and limit, and the films
 * it lists.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

//电影板块
class FilmsPlate {

    @SerializedName("plate_name")
    var plateName: String? = null

    @SerializedName("template_conf")
    var templateConf: TemplateConf? = null

    @SerializedName("information_list")
    var filmsList: MutableList<Films>? = null

    @SerializedName("plate_id")
    var plateId: Long? = 0

    /**
     * Gson fills this by reflection despite the private setter; other code can only read it.
     */
    @SerializedName("is_show_header")
    var isShowHeader:Int = 0
        private set

    /**
     * Transient, so parsing leaves it empty until other code assigns a style.
     */
    @Transient
    var fixStyle = ""  //定义这个变量用来区分具体影片走哪个ITEM


    class TemplateConf {
        @SerializedName("style")
        var style: String? = null

        @SerializedName("limit")
        var limit: String? = null
    }
}
