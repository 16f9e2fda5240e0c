/*
 * Gson model exposing tenant_info.access_key from a live configuration response.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class LiveConfig {

    @SerializedName("tenant_info")
    var info: Info? = null

    class Info {

        @SerializedName("access_key")
        var accessKey: String? = null
    }
}
