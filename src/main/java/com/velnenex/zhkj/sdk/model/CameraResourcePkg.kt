/*
 * Wraps the camera resource list; toString prints Scenes=null when scenes is absent.
 */
package com.velnenex.zhkj.sdk.model

/**
 * 指令响应数据结构
 * @property scenes Array<CameraResource> 摄像头列表
 */
class CameraResourcePkg {
    var scenes: Array<CameraResource>? = null

    override fun toString(): String {
        return "Scenes=${scenes?.map { it.toString() }}"
    }
}
