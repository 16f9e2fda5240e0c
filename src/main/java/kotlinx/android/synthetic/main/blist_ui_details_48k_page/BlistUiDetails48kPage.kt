package kotlinx.android.synthetic.main.blist_ui_details_48k_page

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.ixnevex.brtvlist.R

// The views of layout blist_ui_details_48k_page, as the Kotlin Android Extensions named them.

val Activity.tv_layout_status: TextView get() = findViewById(R.id.tv_layout_status)

val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.view_page2: ViewPager2 get() = findViewById(R.id.view_page2)
