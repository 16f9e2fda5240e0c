/*
 * An interceptor's class and its priority, as Store lists them.
 */
package me.bravanex.android.router.annotaions.route

class InterceptorMeta(val priority: Int, val destination: Class<*>)
