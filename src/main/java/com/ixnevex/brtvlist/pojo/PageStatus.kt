/*
 * Outcome of a page load: empty first page, failure, success, or success with no further pages.
 */
package com.ixnevex.brtvlist.pojo

enum class PageStatus {
    ONE_PAGE_EMPTY,FAIL,SUCCEED,SUCCEED_NO_MORE_DATA
}
