/*
 * Once the activity is created, measures the content with no size limits and sets the bottom
 * sheet's peek height to that height. It also clears the parent's background and passes the height
 * to onNewPeekHeight so subclasses can react.
 */
package com.ixnevex.fc.component.core.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class FixBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fix()
    }


    private fun fix(){
        // measure(0, 0) means UNSPECIFIED in both directions, so measuredHeight is the content's
        // full natural height.
        view?.measure(0, 0)
        val peek = view?.measuredHeight ?: 0
        val parent = view?.parent
        val parentView = if (parent is View) parent else null
        if (peek > 0 && parentView != null){
            val behavior = BottomSheetBehavior.from(parentView)
            behavior.peekHeight = peek
        }
        parentView?.setBackgroundColor(Color.TRANSPARENT)
        // This is called even when peek is 0, for example when there is no view; the behavior's
        // peek height is then left unchanged.
        onNewPeekHeight(peek)
    }

    protected open fun onNewPeekHeight(peekHeight: Int){

    }
}
