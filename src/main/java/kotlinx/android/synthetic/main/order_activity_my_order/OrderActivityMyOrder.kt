/*
 * Each property looks its view up by id on every read and throws, rather than returning null, when
 * the view is absent.
 */
package kotlinx.android.synthetic.main.order_activity_my_order

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.ixnevex.ordercenter.R
import net.lucode.hackware.magicindicator.MagicIndicator

// The views of layout order_activity_my_order, as the Kotlin Android Extensions named them.

val Activity.toolbar: FrameLayout get() = findViewById(R.id.toolbar)

/**
 * image_back is declared for several other layouts too; a call site gets whichever package it
 * imports.
 */
val Activity.image_back: ImageView get() = findViewById(R.id.image_back)

val Activity.magic_indicator: MagicIndicator get() = findViewById(R.id.magic_indicator)

val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
