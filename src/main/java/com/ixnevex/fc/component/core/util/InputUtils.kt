/*
 * Hides or shows the soft keyboard through the InputMethodManager system service. Hiding needs a
 * window token, taken either from the activity's focused view or from the given view. Showing
 * first makes the view focusable and focused, so that the keyboard has a target.
 */
package com.ixnevex.fc.component.core.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputUtils {
    fun closeInput(activity: Activity?) {
        val inputService = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputService is InputMethodManager) {
            val currentFocus = activity?.currentFocus
            // Nothing happens when no view has focus, because there is no window token to pass.
            if (inputService.isActive && currentFocus != null) {
                inputService.hideSoftInputFromWindow(
                    currentFocus.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    fun closeInput(focusView: View) {
        val inputService = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputService is InputMethodManager) {
            if (inputService.isActive) {
                // Flag 0 hides the keyboard even when it was shown with SHOW_FORCED, which
                // HIDE_NOT_ALWAYS in the other overload would leave up.
                inputService.hideSoftInputFromWindow(focusView.windowToken, 0)
            }
        }
    }

    fun showInput(focusView: View) {
        focusView.isFocusable = true
        focusView.isFocusableInTouchMode = true
        focusView.requestFocus()
        val inputService = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputService is InputMethodManager) {
            inputService.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
