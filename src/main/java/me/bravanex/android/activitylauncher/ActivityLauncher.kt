/*
 * Four entry points share one private launch: activities use their supportFragmentManager,
 * fragments their childFragmentManager, and the Class overloads first wrap the class in an
 * explicit Intent.
 */
package me.bravanex.android.activitylauncher

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Starts an activity and hands its result to [callback], through a headless [LaunchFragment].
 */
fun FragmentActivity.launchActivityForResult(intent: Intent, callback: (ActivityResult) -> Unit) {
    launch(supportFragmentManager, intent, callback)
}

fun FragmentActivity.launchActivityForResult(clazz: Class<out Activity>, callback: (ActivityResult) -> Unit) {
    launchActivityForResult(Intent(this, clazz), callback)
}

fun Fragment.launchActivityForResult(intent: Intent, callback: (ActivityResult) -> Unit) {
    // A child fragment manager ties the launch fragment to this fragment, so it is destroyed along
    // with it.
    launch(childFragmentManager, intent, callback)
}

fun Fragment.launchActivityForResult(clazz: Class<out Activity>, callback: (ActivityResult) -> Unit) {
    // requireContext() throws IllegalStateException if the fragment is not attached.
    launchActivityForResult(Intent(requireContext(), clazz), callback)
}

private fun launch(manager: FragmentManager, intent: Intent, callback: (ActivityResult) -> Unit) {
    val fragment = LaunchFragment<Intent, ActivityResult>()
    fragment.attach(intent, { callback(it) }, ActivityResultContracts.StartActivityForResult(), null)
    // The hashCode in the tag keeps concurrent launches apart; commitAllowingStateLoss lets the
    // add run after state is saved instead of throwing, though the fragment may then be lost on
    // restore.
    manager.beginTransaction().add(fragment, "activity_launcher_" + fragment.hashCode())
        .commitAllowingStateLoss()
}
