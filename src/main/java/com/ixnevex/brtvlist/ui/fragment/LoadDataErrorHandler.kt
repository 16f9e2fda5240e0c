package com.ixnevex.brtvlist.ui.fragment

import kotlinx.coroutines.flow.FlowCollector

/**
 * Load failures reach the 8K list as a FAIL page; what still gets here (a fault while showing a page) is logged.
 */
class LoadDataErrorHandler<T> : suspend (FlowCollector<T>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<T>, cause: Throwable) {
        cause.printStackTrace()
    }
}
