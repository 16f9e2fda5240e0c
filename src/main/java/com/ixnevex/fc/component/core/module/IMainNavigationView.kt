/*
 * Contract notified with the bottom navigation view on navigation changes.
 */
package com.ixnevex.fc.component.core.module

import android.view.View

interface IMainNavigationView {
    fun onNavigationChange(bottomNavigation: View): Boolean
}
