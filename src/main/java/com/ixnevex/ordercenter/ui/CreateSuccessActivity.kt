/*
 * Shows a confirmation screen after a creation succeeds. The back button closes it, and the other
 * button opens VideoOrderActivity.
 */
package com.ixnevex.ordercenter.ui

import android.content.Intent
import android.os.Bundle
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.ordercenter.R
import com.ixnevex.usercenter.utils.UITools
import kotlinx.android.synthetic.main.order_activity_create_sucess.*

/**
 * 创建成功开场页面
 */
class CreateSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_create_sucess)
        UITools.initTitleBar(this, findViewById(R.id.title_container), resources.getColor(R.color.order_black_back))

        image_back.setOnClickListener { finish() }
        tv_next_other.setOnClickListener {
            startActivity(Intent(this@CreateSuccessActivity, VideoOrderActivity::class.java))
            // Finishing here keeps this screen off the back stack, so going back from the new
            // screen skips it.
            finish()
        }
    }

}
