/*
 * Supplies the three footer states a list shows below its items: loading, load failure and no more
 * data. Each state is inflated from its own layout with the parent passed in but not attached.
 * Only the loading view is also kept in a field after it is created.
 */
package com.ixnevex.usercenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixnevex.usercenter.R
import me.bravanex.android.rvhelper.adapter.ext.BaseFootView

class UserFansFootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFootView(context, attrs, defStyleAttr) {

    // Set by onCreateLoadingView, which the base constructor calls
    private var mDyLoadingView: View? = null

    override fun onCreateLoadingView(inflater: LayoutInflater, parent: ViewGroup): View {
        val loadingView = inflater.inflate(R.layout.core_layout_dy_loading2, parent, false)
        // The cast works only if the parent produces FrameLayout.LayoutParams for the inflated
        // view. Centre-horizontal plus top keeps the loading layout at the top edge of the footer.
        val layoutParams = loadingView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        loadingView.layoutParams = layoutParams
        mDyLoadingView = loadingView
        return loadingView
    }

    override fun onCreateLoadFailView(inflater: LayoutInflater, parent: ViewGroup): View {
        val loadFailView = inflater.inflate(R.layout.user_layout_foot_fail, parent, false)
        return loadFailView
    }

    override fun onCreateNoMoreDataView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.user_layout_foot_no_more, parent, false)
    }
}
