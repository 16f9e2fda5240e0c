/*
 * Supplies the interceptor list that Store loads by class name.
 */
package me.bravanex.android.router.annotaions.route

import java.util.ArrayList

interface IInterceptorWarehouse {
    fun getInterceptorList(): ArrayList<InterceptorMeta>
}
