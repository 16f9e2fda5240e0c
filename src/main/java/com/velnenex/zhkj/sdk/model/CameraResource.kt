package com.velnenex.zhkj.sdk.model

import java.io.Serializable

/**
 * 摄像头资源信息
 * @property sceneId String 场景id
 * @property sceneName String 场景名
 * @property resolutions Array<String> 流分辨率
 */
class CameraResource : Serializable {
    var resolutions: Array<String>? = null
    var sceneId: String? = null
    var sceneName: String? = null

    /**
     * Arrays print as an identity reference, so the contents of resolutions do not appear here.
     */
    override fun toString(): String {
        return "CameraResource: sceneId=" + sceneId +
                "\tsceneName=" + sceneName +
                "\tresolutions=" + resolutions + ";\t"
    }
}
