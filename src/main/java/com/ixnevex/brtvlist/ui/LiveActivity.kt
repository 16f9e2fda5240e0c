/*
 * Shows one LiveListFragment, created with newInstance(0, true), below a toolbar that is fitted
 * for a translucent status bar and has a back button. commitNow attaches the fragment before
 * onCreate returns.
 */
package com.ixnevex.brtvlist.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import com.ixnevex.brtvlist.R
import com.ixnevex.brtvlist.ui.fragment.LiveListFragment
import com.ixnevex.fc.component.core.app.BaseActivity
import me.bravanex.android.devkit.utils.StatusBarHelper

class LiveActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blist_activity_live)
        StatusBarHelper.translucent(this)
        StatusBarHelper.fitViews(findViewById<FrameLayout>(R.id.toolbar))
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        // Because replace is used, on recreation any fragment restored into the container is
        // swapped for a new instance.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.frameLayout_order,
                LiveListFragment.newInstance(0, true)
            )
        }.commitNow()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LiveActivity::class.java))
        }
    }
}
