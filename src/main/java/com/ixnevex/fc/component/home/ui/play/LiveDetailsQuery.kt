/*
 * Acts as a suspend callable that, when needLoading is true, sets the activity's load state to 1
 * and otherwise does nothing.
 */
package com.ixnevex.fc.component.home.ui.play

import com.ixnevex.fc.component.home.pojo.LiveDetailWrap
import kotlinx.coroutines.flow.FlowCollector

internal class LiveDetailsQuery(
    private val needLoading: Boolean,
    private val activity: PlayVerticalActivity
) {

    suspend operator fun invoke(collector: FlowCollector<LiveDetailWrap>) {
        if (needLoading) {
            activity.setLoadState(1)
        }
    }

}
