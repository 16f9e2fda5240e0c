/*
 * Loads coupon details ten per page from CouponRepository for a query type, passing the current
 * page (mPage) from PageListViewModel through queryPageList.
 */
package com.ixnevex.ordercenter.ui.v2.coupon

import android.app.Application
import com.ixnevex.ordercenter.pojo.CouponDetail
import com.ixnevex.ordercenter.repository.CouponRepository
import com.ixnevex.ordercenter.vm.PageListViewModel

class CouponDetailViewModel(application: Application) : PageListViewModel<CouponDetail>(application) {

    private val mRepository = CouponRepository()

    fun getCouponList(type: Int?) {
        queryPageList {
            mRepository.getCouponList(type, mPage, PAGE_SIZE)
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
