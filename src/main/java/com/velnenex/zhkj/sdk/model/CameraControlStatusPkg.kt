/*
 * Wraps per-scene control statuses; toString prints the default object string of each entry.
 */
package com.velnenex.zhkj.sdk.model

class CameraControlStatusPkg {
    var scenes: Array<CameraControlStatus>? = null

    override fun toString(): String {
        return "Scenes=${scenes?.map { it.toString() }}"
    }
}
