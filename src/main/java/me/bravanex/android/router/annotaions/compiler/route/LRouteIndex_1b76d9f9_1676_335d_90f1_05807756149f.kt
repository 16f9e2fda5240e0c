package me.bravanex.android.router.annotaions.compiler.route

/**
 * 路由模块索引类
 */
class LRouteIndex_1b76d9f9_1676_335d_90f1_05807756149f
