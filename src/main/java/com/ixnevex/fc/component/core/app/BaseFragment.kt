/*
 * Base fragment that wraps its create, start, resume, pause, hidden-change and visibility-hint
 * callbacks in matching start and end calls to ActivityInfo, so the framework's own work runs
 * between each pair. A hidden-state change is also passed on to child fragments that are resumed.
 */
package com.ixnevex.fc.component.core.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bonree.sdk.agent.engine.external.ActivityInfo

abstract class BaseFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startCreateFragment(activity, this)
        super.onCreate(savedInstanceState)
        ActivityInfo.endCreateFragment(activity, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns what Fragment gives unless a subclass overrides this. Fragment is built here
        // with no layout id, so that result is null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        ActivityInfo.startOnResumeFragment(activity, this)
        super.onResume()
        ActivityInfo.endOnResumeFragment(activity, this)
    }

    override fun onPause() {
        ActivityInfo.startOnPauseFragment(activity, this)
        super.onPause()
        ActivityInfo.endOnPauseFragment(activity, this)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(activity, this)
        super.onStart()
        ActivityInfo.endOnStartFragment(activity, this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        ActivityInfo.startOnHiddenChanged(activity, this, hidden)
        super.onHiddenChanged(hidden)
        // Forward the hidden state to resumed child fragments
        val fragments = childFragmentManager.fragments
        val fragmentLen = fragments.size
        var i = 0
        while (i < fragmentLen) {
            // Entries are treated as nullable, so a null entry is skipped.
            fragments[i]?.let { childFragment ->
                if (childFragment.isResumed) {
                    childFragment.onHiddenChanged(hidden)
                }
            }
            i++
        }
        ActivityInfo.endOnHiddenChanged(activity, this, hidden)
    }

    /**
     * Does nothing, and subclasses cannot override it because it is not open.
     */
    fun onTabClick() {

    }

    /**
     * The end call runs after the superclass has stored the new hint.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        ActivityInfo.startUserVisibleHint(activity, this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        ActivityInfo.endUserVisibleHint(activity, this, isVisibleToUser)
    }


}
