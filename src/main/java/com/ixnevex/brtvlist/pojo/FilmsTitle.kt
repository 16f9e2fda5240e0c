/*
 * Immutable title row data: title, style and plate id, with hasMore true unless given.
 */
package com.ixnevex.brtvlist.pojo

class FilmsTitle (
    val titleName:String?,
    val style:String,
    val plateId:Long?,
    val hasMore:Boolean=true
)
