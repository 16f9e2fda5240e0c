/*
 * Finds the home module's implementation by class name at runtime, so this module needs no
 * compile-time dependency on it.
 */
package com.ixnevex.fc.component.api

import kotlin.jvm.JvmStatic

object ServiceUtil {

    @JvmStatic
    fun getModuleHomeService(): ModuleHomeService? {
        return try {
            // A new instance is made on every call; a missing class, a failed construction or a
            // class that is not a ModuleHomeService all give null.
            Class.forName("com.ixnevex.fc.component.home.ModuleHomeServiceImp").newInstance() as? ModuleHomeService
        } catch (e: Exception) {
            null
        }
    }

}
