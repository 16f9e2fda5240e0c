/*
 * Fans Application lifecycle callbacks out to a list of BaseComponent objects, while itself acting
 * as one BaseComponent. The single instance is built on first access. Its constructor reflectively
 * creates one object per destination in Store.instance.components, and each callback then forwards
 * to those objects in list order.
 */
package me.bravanex.android.router

import android.app.Application
import android.content.res.Configuration

import java.util.ArrayList

import kotlin.LazyThreadSafetyMode

import me.bravanex.android.router.base.BaseComponent

class ComponentManager private constructor() : BaseComponent() {

    private val components: ArrayList<BaseComponent> = arrayListOf()

    init {
        Store.instance.components.forEach {
            try {
                // newInstance needs an accessible no-argument constructor. A failure here, or a
                // class that is not a BaseComponent, is printed and skipped, so later entries
                // still load.
                val component = it.destination.newInstance() as BaseComponent
                components.add(component)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Application 的 onCreate
     */
    override fun onCreate(application: Application) {
        components.forEach {
            it.onCreate(application)
        }
    }

    /**
     * 配置发生变化
     */
    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {
        components.forEach {
            it.onConfigurationChanged(application, newConfig)
        }
    }

    override fun onLowMemory(application: Application) {
        components.forEach {
            it.onLowMemory(application)
        }
    }

    override fun onTrimMemory(application: Application, level: Int) {
        components.forEach {
            it.onTrimMemory(application, level)
        }
    }

    companion object {

        //通过代理在第一次使用 instance 时初始化
        @JvmStatic
        val instance: ComponentManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ComponentManager()
        }
    }
}
