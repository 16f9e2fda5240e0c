/*
 * Holds an interceptor metadata list that starts empty and is never filled in this class.
 */
package me.bravanex.android.router.annotaions.compiler

import java.util.ArrayList

import me.bravanex.android.router.annotaions.route.IInterceptorWarehouse
import me.bravanex.android.router.annotaions.route.InterceptorMeta

class InterceptorWarehouse : IInterceptorWarehouse {

    //拦截器信息列表
    private val interceptors: ArrayList<InterceptorMeta> = arrayListOf()

    /**
     * Returns the field itself rather than a copy, so callers' changes show up in later calls.
     */
    override fun getInterceptorList(): ArrayList<InterceptorMeta> {
        return interceptors
    }
}
