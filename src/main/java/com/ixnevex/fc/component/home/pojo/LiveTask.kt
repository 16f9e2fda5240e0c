/*
 * Plain holder for one task entry; only hideLine has a default, which is false.
 */
package com.ixnevex.fc.component.home.pojo

data class LiveTask(
        var name: String?,
        var point: Int?,
        var isGot: Boolean?,
        var orderData: List<Long>?,
        var desc: String?,
        var icon: String?,
        var typeName: String?,
        var hideLine: Boolean = false
)
