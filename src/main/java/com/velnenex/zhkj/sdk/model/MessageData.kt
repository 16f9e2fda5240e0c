/*
 * Holds one message payload: alert time, category, detection, recognition, density and rule data,
 * with rectangles stored as Location. Every field is nullable. The val fields have no setter, so
 * Kotlin code cannot assign them and only reflection can fill them. densityData stays a raw Gson
 * array.
 */
package com.velnenex.zhkj.sdk.model

import com.google.gson.JsonArray

class MessageData {
    var alertDateTime: String? = null
    val cameraId: Int? = null
    var category: String? = null
    /**
     * Backticks let the keyword class serve as a property name.
     */
    val `class`: String? = null
    var densityData: JsonArray? = null
    var densityInfo: DensityInfo? = null
    val detectConf: Float? = null
    val detectId: String? = null
    val detectImage: String? = null
    var detectInfo: DetectInfo? = null
    var height: Int? = null
    val localRect: Location? = null
    val meshRect: Location? = null
    val originImage: String? = null
    val recogAlignedImage: String? = null
    val recogConf: String? = null
    val recogDetail: RecogInfo? = null
    val recogId: String? = null
    val recogRawImage: String? = null
    val recogRect: Location? = null
    val refRect: Location? = null
    var rule: Rule? = null
    val sceneId: String? = null
    val stitchRect: Location? = null
    val timestamp: Long? = null
    var total: Int? = null
    val trackId: String? = null
    var width: Int? = null
}
