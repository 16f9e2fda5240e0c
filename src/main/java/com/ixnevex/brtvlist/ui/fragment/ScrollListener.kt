package com.ixnevex.brtvlist.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.viewdelegate.Item8KViewDelegate

/**
 * Starts the first fully visible 8K row's preview once the list comes to rest.
 */
class ScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Item8KViewDelegate.autoPlay(recyclerView)
        }
    }
}
