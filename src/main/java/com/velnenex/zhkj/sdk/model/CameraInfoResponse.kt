/*
 * Holds one camera connection's scene, resolution, stream type, token, and stream and control
 * URLs, all nullable. toString prints each of these on its own line but leaves out clientId, so
 * two responses that differ only in client look the same in logs.
 */
package com.velnenex.zhkj.sdk.model

class CameraInfoResponse {
    var clientId: String? = null
    var controlUrl: String? = null
    var resolution: String? = null
    var rtspStreamUrl: String? = null
    var sceneId: String? = null
    var streamType: String? = null
    var token: String? = null
    var wsStreamUrl: String? = null

    override fun toString(): String {
        return "CameraInfoResponse: "
                .plus("SceneId=$sceneId")
                .plus("\nResolution=$resolution")
                .plus("\nToken=$token")
                .plus("\nControlUrl=$controlUrl")
                .plus("\nStreamType=$streamType")
                .plus("\nWsStreamUrl=$wsStreamUrl")
                .plus("\nrtspStreamUrl=$rtspStreamUrl")
    }
}
