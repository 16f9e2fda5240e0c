package me.bravanex.android.router.annotaions

/**
 * 用于标注我们自定义的 Application
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class App
