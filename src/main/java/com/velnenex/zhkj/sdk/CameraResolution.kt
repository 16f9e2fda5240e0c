/*
 * Maps each camera resolution to its size string, e.g. R_4K to 3840x2160.
 */
package com.velnenex.zhkj.sdk

enum class CameraResolution constructor(private val resolutionStr: String) {
    R_4K("3840x2160") ,
    R_1080P("1920x1080");

    fun getResolutionStr(): String {
        return resolutionStr
    }

}
