/*
 * Immutable value holding one nullable title, compared by value as a data class.
 */
package com.ixnevex.fc.component.home.pojo

data class LiverListTitle(val title: String?)
