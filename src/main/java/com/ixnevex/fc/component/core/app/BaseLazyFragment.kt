/*
 * Fragment that calls onLoadLazyData once per view, on the first resume while it is not hidden.
 */
package com.ixnevex.fc.component.core.app

abstract class BaseLazyFragment : BaseFragment() {

    private var mIsFirstLoad = false // 是否第一次加载

    override fun onResume() {
        super.onResume()
        if (!mIsFirstLoad && !isHidden) {
            onLoadLazyData()
            mIsFirstLoad = true
        }
    }

    override fun onDestroyView() {
        // Cleared here so that a recreated view loads its data again.
        mIsFirstLoad = false
        super.onDestroyView()
    }


    protected abstract fun onLoadLazyData()
}
