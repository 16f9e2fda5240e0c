/*
 * Holds an optional Reporter for subclasses; it stays null until setReporter is called.
 */
package com.tencent.qapmsdk.iocommon.hooker

import com.tencent.qapmsdk.common.report.Reporter

abstract class ReporterHolder {
    @JvmField
    var reporter: Reporter? = null
    fun setReporter(reporter: Reporter) {
        this.reporter = reporter
    }
}
