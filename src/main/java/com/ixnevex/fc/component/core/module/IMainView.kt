/*
 * Contract exposing exit state and an optional bottom navigation view.
 */
package com.ixnevex.fc.component.core.module

import android.view.View

interface IMainView {

    // 当前是否在退出程序
    val isInExit: Boolean

    fun getBottomNavigationView(): View?

}
