/*
 * Per-scene control status: scene id, scene name and a list of sessions for each resolution.
 */
package com.velnenex.zhkj.sdk.model

class CameraControlStatus {
    var resolutions: Array<CameraStatusResolution>? = null
    var sceneId: String? = null
    var sceneName: String? = null
}
