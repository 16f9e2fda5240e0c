/*
 * Density region as x, y, w and h, with sensitivity, a timestamp and a raw Gson objects array.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonArray

class DensityInfo {
    var h: Float? = null
    var objects: JsonArray? = null
    var sensitivity: Int? = null
    var timestamp: Long? = null
    var w: Float? = null
    var x: Float? = null
    var y: Float? = null
}
