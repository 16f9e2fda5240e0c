/*
 * Supplies a fallback tab page: a centred, white, 15sp text view that says the tab is not open
 * yet.
 */
package com.ixnevex.fc.component.btvvideo.ui

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixnevex.fc.component.core.app.BaseFragment

/**
 * The tab shown when a tab's fragment class cannot be created.
 */
class DefaultFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built in code, so no layout is inflated; the container is ignored and the
        // text view is returned unattached.
        return TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            textSize = 15f
            text = "暂未开放"
        }
    }
}
