/*
 * Gson model of a point-log page that implements IPage over CouponDetail, with list, now_page and
 * total_page.
 */
package com.ixnevex.ordercenter.pojo

import com.google.gson.annotations.SerializedName

class PointPage : IPage<CouponDetail> {
    /**列表*/
    @SerializedName("list")
    var list: MutableList<CouponDetail>? = null

    //当前页
    @SerializedName("now_page")
    var nowPage: Int? = null

    //尾页
    @SerializedName("total_page")
    var totalPage: Int? = null

    override fun getPageList(): MutableList<CouponDetail>? = list

    /**
     * With totalPage 3, page 3 returns true. A missing totalPage counts as 0, so any non-negative
     * page ends paging.
     */
    override fun isNoMoreData(currentPage: Int): Boolean {
        return currentPage >= (totalPage ?: 0)
    }
}
