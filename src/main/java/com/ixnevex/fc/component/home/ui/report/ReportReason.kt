/*
 * Wraps a report reason entry with its selection flag.
 */
package com.ixnevex.fc.component.home.ui.report

import com.ixnevex.fc.component.home.pojo.EntrySet

class ReportReason(
    val reason: EntrySet
) {

    var selected = false

}
