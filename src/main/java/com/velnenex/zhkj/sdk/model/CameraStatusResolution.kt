/*
 * One resolution entry with the sessions recorded under it, both nullable.
 */
package com.velnenex.zhkj.sdk.model

class CameraStatusResolution {
    var resolution: String? = null
    var sessions: Array<CameraStatusSession>? = null
}
