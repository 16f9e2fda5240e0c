/*
 * Holds a program id and resolution label, plus a mutable selection flag that defaults to false.
 */
package com.ixnevex.fc.component.player.pojo

data class ProgramInfo(val id: Long, val resolution: String?, var selected: Boolean = false)
