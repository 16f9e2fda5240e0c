/*
 * Checks the state rows and the load-more footer that DelegateAdapter adds around a list adapter.
 * Names is a minimal BaseEasyAdapter that puts each string in text1. The tests call the adapter's
 * state methods and inflate rows directly through onCreateViewHolder into a FrameLayout that is
 * never attached.
 */
package com.ixnevex.fc.component.core

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder
import me.bravanex.android.rvhelper.adapter.ext.BaseFootView
import me.bravanex.android.rvhelper.adapter.ext.DelegateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The loading, empty, error and load-more rows that the lists of every part show through DelegateAdapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DelegateAdapterTest {
    class Names : BaseEasyAdapter<String>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: HelperHolder<String>, position: Int, data: String) {
            holder.getView<TextView>(android.R.id.text1).text = data
        }
    }

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun anEmptyListShowsOneStateRow() {
        val adapter = DelegateAdapter(Names())
        // With no data and no state set, the adapter shows no rows at all.
        assertEquals(0, adapter.itemCount)
        adapter.loading()
        assertEquals(1, adapter.itemCount)
        var retried = 0
        adapter.setOnErrorClickListener { retried++ }
        adapter.error()
        // After error(), row 0's view type is the error row, and clicking it calls the listener
        // that was set before.
        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView
        row.performClick()
        assertEquals(1, retried)
        // The state row reports true for isGridRow, while a data row reports false below.
        assertTrue(adapter.isGridRow(0))
    }

    @Test
    fun theFooterFollowsTheLoadMoreState() {
        val names = Names()
        // true turns the footer on: two data rows plus the footer give three items.
        val adapter = DelegateAdapter(names, true)
        names.resetData(listOf("a", "b"))
        assertEquals(3, adapter.itemCount)
        assertFalse(adapter.isGridRow(1))
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        assertEquals("b", (holder.itemView as TextView).text)

        var retries = 0
        adapter.setOnFailRetryListener { retries++ }
        // The footer view is created before its state changes, and the checks below expect that
        // same view to follow each later state.
        val foot = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2)).itemView as BaseFootView
        adapter.moreFail()
        // A failed page stops further loading until a retry is made.
        assertFalse(adapter.canLoadMore())
        assertEquals(View.VISIBLE, foot.mFailView.visibility)
        // Clicking the fail view calls the retry listener and switches the footer back to loading.
        foot.mFailView.performClick()
        assertEquals(1, retries)
        assertEquals(View.VISIBLE, foot.mLoadingView.visibility)
        adapter.moreComplete()
        assertEquals(View.VISIBLE, foot.mNoMoreDataView.visibility)
        // moreComplete shows the no-more row and leaves the loading view INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, foot.mLoadingView.visibility)
    }
}
