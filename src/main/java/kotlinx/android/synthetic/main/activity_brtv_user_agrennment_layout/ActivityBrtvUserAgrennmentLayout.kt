package kotlinx.android.synthetic.main.activity_brtv_user_agrennment_layout

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.usercenter.R

// The views of layout activity_brtv_user_agrennment_layout, as the Kotlin Android Extensions named them.

val Activity.title_container: FrameLayout get() = findViewById(R.id.title_container)

val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)

val Activity.webview: WebView get() = findViewById(R.id.webview)
