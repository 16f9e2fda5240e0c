/*
 * Gson-mapped menu entry. Several Kotlin names differ from their JSON keys (image, txtColor,
 * selectModel, native), so renames must keep each SerializedName value. All fields are nullable.
 */
package com.ixnevex.fc.component.btvvideo.pojo

import com.google.gson.annotations.SerializedName

class MenuPojo {

    // 标题
    @SerializedName("title")
    var title: String? = null
    // 进入的相对路径
    @SerializedName("androidUrl")
    var androidUrl: String? = null
    // 未选中时的样式
    @SerializedName("image")
    var normalImage: String? = null
    // 选中时的样式
    @SerializedName("selectedImage")
    var selectedImage: String? = null
    // 是否需要登录状态
    @SerializedName("needLogin")
    var needLogin: Boolean? = null
    // 文字颜色
    @SerializedName("txtColor")
    var normalTxtColor: String? = null
    // 选中的文字颜色
    @SerializedName("selectedTxtColor")
    var selectedTxtColor: String? = null
    // 是否选中
    @SerializedName("selectModel")
    var isSelectModel: Boolean? = null

    // 本地渲染时的区分字段 eg:saas,home...
    @SerializedName("androidSrc")
    var androidSrc: String? = null
    // 本地渲染时的参数字段
    @SerializedName("androidParam")
    var androidParam: String? = null


    // 是否支持本地渲染
    @SerializedName("native")
    var isNative: Boolean? = false


}
