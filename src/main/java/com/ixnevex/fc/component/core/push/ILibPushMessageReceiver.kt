/*
 * Receiver base with a final, empty onReceive; subclasses handle push events only through
 * ILibPushService callbacks.
 */
package com.ixnevex.fc.component.core.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class ILibPushMessageReceiver : BroadcastReceiver(), ILibPushService {

    final override fun onReceive(context: Context, intent: Intent) {}
}
