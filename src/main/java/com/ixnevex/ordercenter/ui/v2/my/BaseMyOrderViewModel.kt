/*
 * Base for paged order view models; subclasses implement loadData for refresh and load-more.
 */
package com.ixnevex.ordercenter.ui.v2.my

import android.app.Application
import com.ixnevex.ordercenter.vm.PageListViewModel

abstract class BaseMyOrderViewModel<T>(application: Application) : PageListViewModel<T>(application) {

    abstract fun loadData()

}
