/*
 * Headless fragment that launches one activity for a result. The caller hands over input,
 * contract, callback and options through attach before the fragment is created. onCreate registers
 * the contract and launches it right away. The result handler passes the result to the callback
 * and then removes the fragment. Each lifecycle override wraps its super call between matching
 * ActivityInfo start and end hooks.
 */
package me.bravanex.android.activitylauncher

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import com.bonree.sdk.agent.engine.external.ActivityInfo

class LaunchFragment<I, O> : Fragment() {
    private var input: I? = null
    private var contract: ActivityResultContract<I, O>? = null
    private var callback: ActivityResultCallback<O>? = null
    private var options: ActivityOptionsCompat? = null

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the host activity's hash code so that a recreated fragment can log which activity
        // instance it belonged to.
        outState.putInt(HOST_ACTIVITY_HASH_CODE, activity.hashCode())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startCreateFragment(activity, this)
        super.onCreate(savedInstanceState)
        Log.d(TAG, "LaunchFragment onCreate @${hashCode()}")
        // When the framework recreates this fragment after a configuration change or process
        // death, it uses the no-arg constructor, so the fields set by attach are null. The
        // fragment then only logs and removes itself, and the callback is never called.
        if (contract != null && callback != null) {
            // Registering here is valid because onCreate runs before the fragment reaches STARTED;
            // registering later would throw.
            registerForActivityResult(contract!!) {
                callback!!.onActivityResult(it)
                removeSelf()
            }.launch(input, options)
        } else {
            // This is 0 when there is no saved state.
            val oldHashcode = savedInstanceState?.getInt(HOST_ACTIVITY_HASH_CODE) ?: 0
            val hostName =
                "${activity?.javaClass?.simpleName}@${oldHashcode}"
            val currentActivityName =
                "${activity?.javaClass?.simpleName}@${activity?.hashCode()}"
            Log.e(TAG, "$hostName is destroy, current activity is $currentActivityName")
            this.removeSelf()
        }
        ActivityInfo.endCreateFragment(activity, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "LaunchFragment onDestroyView @${hashCode()}")
    }

    /**
     * Values must be set before the fragment manager creates the fragment, because onCreate reads
     * them only once.
     */
    fun attach(
        input: I?,
        callback: ActivityResultCallback<O>,
        contract: ActivityResultContract<I, O>,
        options: ActivityOptionsCompat?
    ) {
        this.input = input
        this.contract = contract
        this.callback = callback
        this.options = options
    }

    /**
     * commitAllowingStateLoss lets the removal go through even after the host has saved its state,
     * where a plain commit would throw.
     */
    private fun removeSelf() {
        parentFragmentManager.beginTransaction()
            .remove(this)
            .commitAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The default returns null when no layout is given, so the fragment has no UI.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        ActivityInfo.startOnHiddenChanged(activity, this, hidden)
        super.onHiddenChanged(hidden)
        ActivityInfo.endOnHiddenChanged(activity, this, hidden)
    }

    override fun onPause() {
        ActivityInfo.startOnPauseFragment(activity, this)
        super.onPause()
        ActivityInfo.endOnPauseFragment(activity, this)
    }

    override fun onResume() {
        ActivityInfo.startOnResumeFragment(activity, this)
        super.onResume()
        ActivityInfo.endOnResumeFragment(activity, this)
    }

    override fun onStart() {
        ActivityInfo.startOnStartFragment(activity, this)
        super.onStart()
        ActivityInfo.endOnStartFragment(activity, this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        ActivityInfo.startUserVisibleHint(activity, this, isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        ActivityInfo.endUserVisibleHint(activity, this, isVisibleToUser)
    }

    companion object {
        private const val TAG = "ActivityLauncher"
        private const val HOST_ACTIVITY_HASH_CODE = "activity_hash_code"
    }
}
