/*
 * Gson model of one ad: an id, an image address, two titled boolean flags, and a jump target that
 * holds a web address. The companion constants give category strings and display type numbers.
 */
package com.ixnevex.fc.component.api.pojo

import com.google.gson.annotations.SerializedName

class Ad {

    companion object {
        const val CATEGORY_INDEX = "index"
        const val CATEGORY_MOVIE = "movie"
        const val CATEGORY_48K = "48k"

        const val TYPE_DIALOG = 1
        const val TYPE_FLOATING = 2
    }

    @SerializedName("id")
    var id: Long? = null

    /**
     * The JSON key resource_url fills thumb, so keep the annotation if the property is renamed.
     */
    @SerializedName("resource_url")
    var thumb: String? = null

    @SerializedName("ad_config")
    var adConfig: Config? = null

    @SerializedName("jump_config")
    var jumpConfig: Jump? = null

    class Config {
        /**
         * The JSON key open_alert fills notShow, so the Kotlin name does not match the key.
         */
        @SerializedName("open_alert")
        var notShow: KV? = null

        @SerializedName("jump_login")
        var login: KV? = null
    }

    /**
     * Both title and value are nullable, so a missing value reads as null rather than false.
     */
    class KV {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("value")
        var value: Boolean? = null
    }

    class Jump {
        @SerializedName("h5")
        var h5: H5? = null
    }

    class H5 {
        @SerializedName("addr")
        var addr: String? = null
    }
}
