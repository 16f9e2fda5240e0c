package com.velnenex.zhkj.sdk.model

/**
 * The camera's viewport as fractions of the full frame: x, y of the top-left corner and the size w.
 */
class LocationModel(var x: Float, var y: Float, var w: Float)
