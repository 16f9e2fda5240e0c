/*
 * Four outcomes that IPageWrap and PageWrap tag a page load with.
 */
package com.ixnevex.usercenter.pojo

enum class PageStatus{
    ONE_PAGE_EMPTY, FAIL, SUCCEED,SUCCEED_NO_MORE_DATA
}
