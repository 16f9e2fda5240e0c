/*
 * Base ViewModel for paged lists that publishes a status and the current page's items through
 * LiveData. A subclass fetches with mPage and hands the TResult to handlePageList. That method
 * sets the status, publishes the list and advances mPage. The private setter means only this class
 * changes mPage, through refresh or a successful page. pageListStatus can be set twice in one
 * call.
 */
package com.ixnevex.usercenter.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixnevex.fc.component.core.app.BaseViewModel
import com.ixnevex.fc.component.core.network.TResult

/**
 * 分页数据ViewModel基类
 * @param               T   分页数据列表数据类型
 * @parma               application
 */
open class PageListViewModel<T>(application: Application) : BaseViewModel(application) {

    /**
     * 分页数据状态
     */
    enum class PageStatus{
        ONE_PAGE_EMPTY,         //第一页空数据
        ONE_PAGE_FAIL,          //第一页获取失败
        ONE_PAGE_SUCCEED,       //第一页获取成功
        MORE_FAIL,              //多页数据获取失败
        MORE_SUCCEED,           //多页数据获取成功
        NO_MORE_DATA,           //没有更多数据了
    }

    /**
     * 分页数据结果
     */
    val pageListStatus: MutableLiveData<PageStatus> = MutableLiveData()

    /**
     * 分页数据
     */
    val pageList: MutableLiveData<List<T>?> = MutableLiveData()

    /**
     * 分页
     * 说明：
     * 该属性作用是跟服务端接口对应，定位服务端获取的是哪页数据
     */
    protected var mPage: Int = 1
        /**
         * Subclasses may read the page number but cannot assign it.
         */
        private set

    /**
     * 刷新
     */
    open fun refresh(){
        mPage = 1
    }

    /**
     * 是否为第一页
     * @return                  当前是否为第一页
     */
    open fun isFirstPage():Boolean{
        return mPage == 1
    }

    /**
     * 获取分页列表数据处理函数
     * @param                   res 分页列表数据
     *
     */
    protected fun handlePageList(res: TResult<out IPage<T>>){
        // Any non-Success result, or a Success whose data is null, is treated as a failure.
        val page = (res as? TResult.Success)?.data

        //1.检查数据获取是否成功（空数据也为获取成功）
        if(page == null){
            //获取失败
            if(mPage == 1){
                pageListStatus.value = PageStatus.ONE_PAGE_FAIL
            }else{
                pageListStatus.value = PageStatus.MORE_FAIL
            }

            // mPage is not advanced here, so a retry fetches the same page.
            return
        }

        //2.只有第一页的情况下，才做空数据判断
        if(mPage == 1){
            //空数据判断
            if(page.getPageList().isNullOrEmpty()){
                pageListStatus.value = PageStatus.ONE_PAGE_EMPTY
                // pageList is left unchanged and mPage stays at 1.
                return
            }
        }

        //3.更新分页数据结果
        if(mPage == 1) {
            pageListStatus.value = PageStatus.ONE_PAGE_SUCCEED
        }else{
            pageListStatus.value = PageStatus.MORE_SUCCEED
        }

        //4.如果当前为最新一页，设置没有更多数据了
        if(page.isNoMoreData(mPage)){
            // Replaces the success status set just above, so the final value of pageListStatus is
            // NO_MORE_DATA.
            pageListStatus.value = PageStatus.NO_MORE_DATA
        }

        //5.设置分页数据
        pageList.value = page.getPageList()

        //6.最后重置下一页的page
        mPage += 1
    }
}
