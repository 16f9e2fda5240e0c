/*
 * Data class over one nullable name, so equality and hashCode depend on that name alone.
 */
package com.ixnevex.brtvlist.pojo

data class Title(val name:String?,
)
