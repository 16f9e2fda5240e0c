/*
 * One client session: id, IP, creation time as text, and a control flag.
 */
package com.velnenex.zhkj.sdk.model

class CameraStatusSession {
    var clientId: String? = null
    var clientIp: String? = null
    var creationTime: String? = null
    var inControl: Boolean? = null
    var userAgent: String? = null
}
