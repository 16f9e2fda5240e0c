/*
 * Maps route paths to RouteMeta entries. The map is filled once in the constructor, and
 * getRouteList returns that same mutable map.
 */
package me.bravanex.android.router.annotaions.compiler

import com.ixnevex.fc.component.home.ui.TaskCenterActivity
import com.ixnevex.usercenter.handler.VipCheckHandler

import java.util.HashMap

import me.bravanex.android.router.annotaions.route.IRouteWarehouse
import me.bravanex.android.router.annotaions.route.RouteMeta

class RouteWarehouse : IRouteWarehouse {

    //key为路由path value为对应的路由信息
    private val routes: HashMap<String, RouteMeta> = hashMapOf()

    init {
        // Registers two paths, both with null first and second arguments. The third argument is
        // true for the handler entry and false for the activity entry.
        routes["/user/handler/checkVipStatus"] =
            RouteMeta(null, null, true, VipCheckHandler::class.java)
        routes["/home/activity/taskCenter"] =
            RouteMeta(null, null, false, TaskCenterActivity::class.java)
    }

    override fun getRouteList(): HashMap<String, RouteMeta> {
        return routes
    }
}
