/*
 * Lets an activity start the SDK service through a headless ZHBridgeFragment. Construction finds
 * that fragment by tag in the activity's fragment manager, or adds it, and start passes the base
 * URL on to it.
 */
package com.ixnevex.fc.component.home.zhuohe

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * 捉河SDK 调用桥梁，调用该类来启动捉河SDK服务。
 */
class ZHBridge constructor(activity : FragmentActivity){

    companion object {
        /**
         * The class name serves as the fragment tag, so a second bridge on the same activity
         * reuses the fragment that is already there.
         */
        private val TAG = ZHBridge::class.java.name
    }

    @Volatile
    private var mBridgeFragment : ZHBridgeFragment?

    init {
        mBridgeFragment = null
        findBridge(activity.supportFragmentManager)
    }

    @Synchronized
    private fun findBridge(fragmentManager : FragmentManager){
        if (mBridgeFragment == null) {
            mBridgeFragment = getBridgeFragment(fragmentManager)
        }
    }

    private fun getBridgeFragment(fragmentManager : FragmentManager) : ZHBridgeFragment {
        var fragment = fragmentManager.findFragmentByTag(TAG) as? ZHBridgeFragment
        if (fragment == null) {
            fragment = ZHBridgeFragment()
            // commitNow attaches the fragment before the constructor returns. With a plain commit,
            // a second lookup made before the transaction ran would miss it and add a duplicate.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment
    }

    /**
     * 开始捉河SDK服务。
     * @param : baseUrl sdk参数服务器地址
     */
    fun start(baseUrl : String){
        // getBridgeFragment never returns null, so after init this call always reaches the
        // fragment.
        mBridgeFragment?.start(baseUrl)
    }
}
