/*
 * Holds the recentDays count from JSON, which stays 0 when the key is absent.
 */
package com.ixnevex.fc.component.home.pojo

import com.google.gson.annotations.SerializedName

class TVConfig {
    @SerializedName("recentDays")
    var recentDays: Int? = 0
}
