/*
 * Supplies the path-to-route map that Store loads by class name.
 */
package me.bravanex.android.router.annotaions.route

import java.util.HashMap

interface IRouteWarehouse {
    fun getRouteList(): HashMap<String, RouteMeta>
}
