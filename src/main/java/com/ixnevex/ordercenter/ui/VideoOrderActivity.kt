/*
 * Shows OrderFragment inside this activity's container, under a toolbar with a back button and a
 * translucent status bar.
 */
package com.ixnevex.ordercenter.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.ordercenter.R
import com.ixnevex.ordercenter.ui.v2.home.OrderFragment
import me.bravanex.android.devkit.utils.StatusBarHelper

class VideoOrderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_video_order_layout)

        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))

        findViewById<ImageView>(R.id.image_back).setOnClickListener { onBackPressed() }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate. commitNow attaches it at once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frameLayout_order, OrderFragment())
                .commitNow()
        }
    }
}
