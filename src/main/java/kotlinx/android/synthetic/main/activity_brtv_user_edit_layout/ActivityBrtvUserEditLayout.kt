/*
 * Each property repeats findViewById over the activity's whole view tree on every read, so it
 * works on any activity holding that id, whatever layout it inflated.
 */
package kotlinx.android.synthetic.main.activity_brtv_user_edit_layout

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ixnevex.usercenter.R

// The views of layout activity_brtv_user_edit_layout, as the Kotlin Android Extensions named them.

val Activity.title_container: FrameLayout get() = findViewById(R.id.title_container)

val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.tv_finish: TextView get() = findViewById(R.id.tv_finish)

val Activity.image_head: ImageView get() = findViewById(R.id.image_head)

/**
 * The views under edit_name and et_des must be EditText, or reading the property throws
 * ClassCastException.
 */
val Activity.edit_name: EditText get() = findViewById(R.id.edit_name)

val Activity.et_des: EditText get() = findViewById(R.id.et_des)
