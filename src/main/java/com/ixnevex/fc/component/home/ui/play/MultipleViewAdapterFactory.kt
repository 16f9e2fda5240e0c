/*
 * Acts as a factory function object; each call creates a fresh MultipleViewAdapter, and nothing is
 * cached.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.home.adapter.MultipleViewAdapter

internal object MultipleViewAdapterFactory : () -> MultipleViewAdapter {

    override fun invoke(): MultipleViewAdapter = MultipleViewAdapter()

}
