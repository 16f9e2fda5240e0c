package me.bravanex.android.router.annotaions.compiler.route

/**
 * 路由模块索引类
 */
class LRouteIndex_cc7ebe6e_112b_331e_ae9f_6d2930424c7d
