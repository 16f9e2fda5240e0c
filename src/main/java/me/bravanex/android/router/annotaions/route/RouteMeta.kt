package me.bravanex.android.router.annotaions.route

/**
 * One route: the class it leads to, an activity, or a RouteHandler when [isHandler].
 */
class RouteMeta(
    val group: String?,
    val interceptors: Array<String>?,
    val isHandler: Boolean,
    val destination: Class<*>
)
