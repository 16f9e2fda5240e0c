/*
 * Adapts the app's push interface to TMF. Binding sets the TMF profile user id, and unbinding
 * resets it to an empty string.
 */
package com.ixnevex.fc.component.core.tmf.push

import android.content.Context

import com.ixnevex.fc.component.core.push.ILibPushInterfaceAdapter
import com.tencent.tmf.profile.api.ProfileManager

class TMFPushInterfaceAdapter : ILibPushInterfaceAdapter {
    override fun bindUserId(ctx: Context, userId: String) {
        ProfileManager.setUserId(userId)
    }

    override fun unbindUserId(ctx: Context, userId: String?) {
        // The userId argument is ignored; any unbind clears the id.
        ProfileManager.setUserId("")
    }

}
