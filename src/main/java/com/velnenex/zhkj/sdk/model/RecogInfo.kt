/*
 * Recognition attributes such as name, number, color and gender; read-only and nullable.
 */
package com.velnenex.zhkj.sdk.model

class RecogInfo {
    val color: String? = null
    val gender: String? = null
    val idNumber: String? = null
    val name: String? = null
    val number: String? = null
}
