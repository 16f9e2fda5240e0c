/*
 * Rectangle as x, y, width and height; read-only fields that default to null.
 */
package com.velnenex.zhkj.sdk.model

class Location {
    val height: Float? = null
    val width: Float? = null
    val x: Float? = null
    val y: Float? = null
}
