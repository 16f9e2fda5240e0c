/*
 * Shortcuts that start an Activity from any Context, naming the class by reified type or by
 * KClass.
 */
package com.ixnevex.usercenter.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

inline fun <reified T : Activity> Context.startAct() {
    startActivity(Intent(this, T::class.java))
}


fun <T : Activity> Context.start(cls: KClass<T>) {
    startActivity(Intent(this, cls.java))
}
