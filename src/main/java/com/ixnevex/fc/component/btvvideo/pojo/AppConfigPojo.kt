/*
 * Gson-mapped site appearance settings: site code, colours and the menu entries. Every field stays
 * null when its key is missing from the JSON.
 */
package com.ixnevex.fc.component.btvvideo.pojo

import com.google.gson.annotations.SerializedName

class AppConfigPojo {

    // 站点id
    @SerializedName("siteCode")
    var siteCode: String? = null
    //导航条文字颜色
    @SerializedName("navBarTextColor")
    var navBarTextColor: String? = null
    //主题颜色
    @SerializedName("themeColor")
    var themeColor: String? = null
    //夜间模式主题颜色
    @SerializedName("nightThemeColor")
    var nightThemeColor: String? = null
    // 菜单项集合
    @SerializedName("content")
    var content: List<MenuPojo>? = null


}
