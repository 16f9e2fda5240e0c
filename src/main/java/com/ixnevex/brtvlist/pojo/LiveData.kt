/*
 * Gson maps a live section here: a template with name, id, show-top flag and style, followed by
 * its live entries. The nested TemplateConf is its own class, separate from
 * FilmsPlate.TemplateConf, though both hold a style.
 */
package com.ixnevex.brtvlist.pojo

import com.google.gson.annotations.SerializedName

//前面是一个template
//后面是list
class LiveData {
    @SerializedName("template")
    var template: Template? = null

    @SerializedName("list")
    var liveList: List<LiveResp>? = null

    class Template {
        @SerializedName("template_conf")
        var conf: TemplateConf? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("show_top")
        var showTop: Int? = null

        @SerializedName("id")
        var id: Int? = 0
    }

    class TemplateConf {
        @SerializedName("style")
        var style: String? = null
    }
}
