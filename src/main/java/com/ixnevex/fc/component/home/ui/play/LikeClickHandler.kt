/*
 * Runs one like request per call. The view model's addLike flow is collected in the activity's
 * lifecycle scope, each result updates the count, and an error becomes a toast.
 */
package com.ixnevex.fc.component.home.ui.play

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class LikeClickHandler(private val activity: PlayVerticalActivity) :
    (Boolean) -> Unit {

    private val likeUpdater = LikeCountUpdater(activity)

    private val errorHandler = LikeErrorHandler(activity)

    /**
     * The Boolean argument is ignored.
     */
    override fun invoke(b: Boolean) {
        activity.mViewModel.addLike()
            .onEach { res -> likeUpdater(res) }
            .catch { e -> errorHandler(this, e) }
            .launchIn(activity.lifecycleScope)
    }

}
