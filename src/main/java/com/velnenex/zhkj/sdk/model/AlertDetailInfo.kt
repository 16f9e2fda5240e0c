/*
 * Holds an alert box as x, y, w and h plus a timestamp, all nullable.
 */
package com.velnenex.zhkj.sdk.model

class AlertDetailInfo {
    var h: Float? = null
    var timestamp: Long? = null
    var w: Float? = null
    var x: Float? = null
    var y: Float? = null
}
