package kotlinx.android.synthetic.main.blist_fragment_search_brtv_play

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.brtvlist.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The views of layout blist_fragment_search_brtv_play, as the Kotlin Android Extensions named them.

val Fragment.refreshLayout: SmartRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)

val Fragment.nothing_show: View get() = requireView().findViewById(R.id.nothing_show)
