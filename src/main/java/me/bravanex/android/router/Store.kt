/*
 * Loads the route table and interceptor list once, by creating the two warehouse classes by name
 * through reflection. A missing class, or one of the wrong type, leaves an empty map or list, so
 * lookups find nothing instead of failing. components filters the routes down to those whose
 * destination is a BaseComponent.
 */
package me.bravanex.android.router

import me.bravanex.android.router.annotaions.route.IInterceptorWarehouse
import me.bravanex.android.router.annotaions.route.IRouteWarehouse
import me.bravanex.android.router.annotaions.route.InterceptorMeta
import me.bravanex.android.router.annotaions.route.RouteMeta
import me.bravanex.android.router.base.BaseComponent

/**
 * The routes and interceptors of the warehouses that the route compiler wrote, loaded by name.
 */
class Store private constructor() {
    val routes: Map<String, RouteMeta> =
        (load(ROUTE_WAREHOUSE) as? IRouteWarehouse)?.getRouteList() ?: emptyMap()

    val interceptors: List<InterceptorMeta> =
        (load(INTERCEPTOR_WAREHOUSE) as? IInterceptorWarehouse)?.getInterceptorList() ?: emptyList()

    /** The routes that lead to a module's BaseComponent. */
    val components: List<RouteMeta>
        get() = routes.values.filter { BaseComponent::class.java.isAssignableFrom(it.destination) }

    private fun load(name: String): Any? {
        return try {
            // Needs a public no-argument constructor. Any exception is printed and yields null.
            Class.forName(name).newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    companion object {
        private const val ROUTE_WAREHOUSE = "me.bravanex.android.router.annotaions.compiler.RouteWarehouse"
        private const val INTERCEPTOR_WAREHOUSE = "me.bravanex.android.router.annotaions.compiler.InterceptorWarehouse"

        /**
         * SYNCHRONIZED makes concurrent first callers share one Store.
         */
        @JvmStatic
        val instance: Store by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Store() }
    }
}
