/*
 * Shows a task center as two ViewPager2 pages, each a TaskFragment, with a TabLayout kept in step
 * with the pages. Each page gets a "type" argument of "Coin" or "Grow" by position, and the
 * mediator labels the tabs with matching titles by the same position.
 */
package com.ixnevex.fc.component.home.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.home.databinding.HomeActivityTaskCenterBinding
import me.bravanex.android.devkit.utils.StatusBarHelper

class TaskCenterActivity : BaseActivity() {
    /**
     * Inflated on first access, which happens at setContentView in onCreate.
     */
    private val binding by lazy { HomeActivityTaskCenterBinding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarHelper.translucent(this)
        binding.imvBack.setOnClickListener { onBackPressed() }
        // Exactly two pages. Position 0 gets "Coin", and every other position, which here is only
        // 1, gets "Grow".
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                val fragment = TaskFragment()
                val bundle = Bundle()
                if (position == 0) {
                    bundle.putString("type", "Coin")
                } else {
                    bundle.putString("type", "Grow")
                }
                fragment.arguments = bundle
                return fragment
            }
        }

        binding.tabLayout.apply {
            // Two tabs are added by hand before the mediator is attached.
            addTab(newTab())
            addTab(newTab())
        }

        // Title order must match createFragment: position 0 is the "Coin" page, and position 1 is
        // the "Grow" page.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            if (position == 0) {
                tab.text = "积分任务"
            } else {
                tab.text = "成长任务"
            }

        }.attach()
    }
}
