package me.bravanex.android.router

import me.bravanex.android.router.route.Request

/**
 * Navigation by route path, between modules that do not know each other's classes.
 */
object Router {
    @JvmStatic
    fun build(path: String): Request = Request(path)
}
