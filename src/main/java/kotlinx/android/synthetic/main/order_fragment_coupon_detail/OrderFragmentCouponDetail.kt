/*
 * Each property calls requireView() and findViewById on every read, so it fails outside the span
 * in which the fragment's view exists.
 */
package kotlinx.android.synthetic.main.order_fragment_coupon_detail

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.ordercenter.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The views of layout order_fragment_coupon_detail, as the Kotlin Android Extensions named them.

val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)

val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)

/**
 * Unlike the same-named Activity property of blist_ui_details_48k_page, this one needs a Fragment
 * receiver.
 */
val Fragment.tv_layout_status: TextView get() = requireView().findViewById(R.id.tv_layout_status)
