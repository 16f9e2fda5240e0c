/*
 * Acts as a function object that opens PlayVerticalActivity for liveId, passed as the "live_id"
 * extra; the Boolean argument does not change the intent.
 */
package com.ixnevex.fc.component.home.ui.play

import android.content.Context
import android.content.Intent

internal class LiveStartCallback(private val context: Context, private val liveId: Long) :
    (Boolean) -> Unit {

    override fun invoke(playBack: Boolean) {
        context.startActivity(
            Intent(context, PlayVerticalActivity::class.java)
                .putExtra("live_id", liveId)
        )
    }

}
