package kotlinx.android.synthetic.main.order_activity_create_sucess

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.ordercenter.R

// The views of layout order_activity_create_sucess, as the Kotlin Android Extensions named them.

val Activity.title_container: FrameLayout get() = findViewById(R.id.title_container)

val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.tv_next_other: TextView get() = findViewById(R.id.tv_next_other)
