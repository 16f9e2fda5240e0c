/*
 * Serves as a hub, shared through getInstance(), that fans push events out to discovered services
 * and user-id binding calls out to registered adapters. init() finds broadcast receivers declared
 * for the push action, instantiates each class reflectively and keeps those implementing
 * ILibPushService; each ILibPushService callback then forwards to them in discovery order.
 * Adapters are added and removed explicitly and receive bindUserId and unbindUserId. Events
 * arriving before init() reach no service.
 */
package com.ixnevex.fc.component.core.push

import android.content.Context
import android.content.Intent

class LibPushManager : ILibPushService, ILibPushInterfaceAdapter {

    companion object {
        private const val ACTION_MESSAGE = "com.ixnevex.fc.component.lib.push.action"

        private val sInstance: LibPushManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LibPushManager() }

        @JvmStatic
        fun getInstance(): LibPushManager = sInstance
    }

    private var mInitialized = false

    private val mPushServices = ArrayList<ILibPushService>()
    private val mInterfaceAdapters = ArrayList<ILibPushInterfaceAdapter>()

    fun init(context: Context) {
        if (!mInitialized) {
            context.packageManager?.queryBroadcastReceivers(Intent(ACTION_MESSAGE), 0)?.forEach {
                it?.activityInfo?.name?.let { cls -> addPushService(cls) }
            }
        }
        // The flag is set even when the query finds nothing or returns null, so a later init()
        // never searches again.
        mInitialized = true
    }

    private fun addPushService(name: String) {
        try {
            // Needs an accessible no-argument constructor; failures are printed and skipped, and
            // classes not implementing ILibPushService are dropped by the safe cast.
            val service: ILibPushService? = Class.forName(name).newInstance() as? ILibPushService
            service?.let { mPushServices.add(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun registerInterfaceAdapter(adapter: ILibPushInterfaceAdapter) {
        // Duplicates by equals() are ignored, so an adapter is called once per event.
        if (!mInterfaceAdapters.contains(adapter)) {
            mInterfaceAdapters.add(adapter)
        }
    }

    fun unregisterInterfaceAdapter(adapter: ILibPushInterfaceAdapter) {
        if (mInterfaceAdapters.contains(adapter)) {
            mInterfaceAdapters.remove(adapter)
        }
    }

    override fun onRegisterResult(errorCode: Long, errorReason: String?) {
        mPushServices.forEach {
            it.onRegisterResult(errorCode, errorReason)
        }
    }

    override fun onNotificationMsgClicked(jsonExtra: String?) {
        mPushServices.forEach {
            it.onNotificationMsgClicked(jsonExtra)
        }
    }

    override fun onNotificationMsgArrived(jsonExtra: String?) {
        mPushServices.forEach {
            it.onNotificationMsgArrived(jsonExtra)
        }
    }

    override fun onReceivePushMsg(pushMsg: String?) {
        mPushServices.forEach {
            it.onReceivePushMsg(pushMsg)
        }
    }

    override fun bindUserId(ctx: Context, userId: String) {
        mInterfaceAdapters.forEach {
            it.bindUserId(ctx, userId)
        }
    }

    override fun unbindUserId(ctx: Context, userId: String?) {
        mInterfaceAdapters.forEach {
            it.unbindUserId(ctx, userId)
        }
    }

}
