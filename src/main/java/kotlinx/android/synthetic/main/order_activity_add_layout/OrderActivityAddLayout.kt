/*
 * Each read searches the activity's current view tree by id; a missing view fails the non-null
 * type with an exception, and a view of another class throws ClassCastException.
 */
package kotlinx.android.synthetic.main.order_activity_add_layout

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnevex.ordercenter.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

// The views of layout order_activity_add_layout, as the Kotlin Android Extensions named them.

val Activity.title_container: FrameLayout get() = findViewById(R.id.title_container)

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)

val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.tv_finish: TextView get() = findViewById(R.id.tv_finish)

val Activity.order_recycler: RecyclerView get() = findViewById(R.id.order_recycler)

/**
 * Needs a SmartRefreshLayout under ordercenter's R.id.refreshLayout; the same-named Fragment
 * properties elsewhere do not apply to an Activity.
 */
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)

val Activity.edit_search: EditText get() = findViewById(R.id.edit_search)
