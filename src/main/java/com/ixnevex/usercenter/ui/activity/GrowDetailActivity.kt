/*
 * Shows a static detail screen from a lazily inflated view binding, with a dark status bar and a
 * back image that closes the activity.
 */
package com.ixnevex.usercenter.ui.activity

import android.graphics.Color
import android.os.Bundle
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.usercenter.databinding.UserActivityGrowDetailBinding

class GrowDetailActivity : BaseActivity() {

    private val binding: UserActivityGrowDetailBinding by lazy {
        UserActivityGrowDetailBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.statusBarColor = Color.parseColor("#202125")
        binding.imageBack.setOnClickListener {
            finish()
        }
    }
}
