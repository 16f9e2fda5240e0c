/*
 * Unannotated holder for date and week strings plus a selected flag that starts false.
 */
package com.ixnevex.fc.component.home.pojo

class TVDate {
    var dateStr: String? = null
    var formatDate: String? = null
    var formatWeek: String? = null
    var selected: Boolean = false
}
