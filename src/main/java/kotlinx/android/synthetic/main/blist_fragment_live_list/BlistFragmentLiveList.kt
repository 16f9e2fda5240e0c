/*
 * Each property calls requireView() on every read, which throws IllegalStateException while the
 * fragment has no view; a missing id then fails the non-null type with an exception instead of
 * returning null.
 */
package kotlinx.android.synthetic.main.blist_fragment_live_list

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The views of layout blist_fragment_live_list, as the Kotlin Android Extensions named them.

val Fragment.title_container: FrameLayout get() = requireView().findViewById(R.id.title_container)

val Fragment.imv_search: ImageView get() = requireView().findViewById(R.id.imv_search)

val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
