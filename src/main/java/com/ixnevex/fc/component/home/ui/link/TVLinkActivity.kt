/*
 * Shows the screen-mirroring devices that LBManager finds and, when one is tapped, asks LBManager
 * to connect it with the URL from the launch intent. Startup registers mUIListener and then
 * initializes the SDK. The listener's onInitCallback enables the refresh button and starts the
 * scan, and onUpdateDevices replaces the adapter's rows. Browse stop or failure stops the spinning
 * refresh icon. mInitSucceed decides whether a refresh only rescans or reinitializes, and
 * onDestroy detaches the listener before tearing down the scan, the connection, playback and the
 * SDK.
 */
package com.ixnevex.fc.component.home.ui.link

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.ixnevex.fc.component.core.app.BaseActivity
import com.ixnevex.fc.component.core.view.singleClick
import com.ixnevex.fc.component.home.R


import me.bravanex.android.devkit.utils.StatusBarHelper
import me.bravanex.android.rvhelper.adapter.BaseEasyAdapter
import me.bravanex.android.rvhelper.adapter.HelperHolder
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.view.View

class TVLinkActivity : BaseActivity() {

    /**
     * Holds the last code passed to linkError, either ERROR_INIT or ERROR_SCAN.
     */
    private var mErrorState = 0

    private val mAdapter: LinkDeviceAdapter by lazy { LinkDeviceAdapter() }

    /**
     * Callbacks from LBManager; every one except onConnect touches views or the adapter only
     * inside runOnUiThread.
     */
    private val mUIListener = object : ILinkUIListener {
        override fun onInitCallback(succeed: Boolean) {
            runOnUiThread {
                // initViews leaves refresh disabled, so it is enabled only once initialization
                // reports back.
                findViewById<ImageView>(R.id.imv_refresh).isEnabled = true
                // When set, refreshScan only rescans; when false, it reruns the whole
                // initialization.
                mInitSucceed = succeed
                if (succeed) {
                    LBManager.instance.startScan()
                } else {
                    linkError(ERROR_INIT)
                }
            }
        }

        override fun onUpdateDevices(list: List<LelinkServiceInfo>) {
            runOnUiThread {
                // The whole list is replaced, so an empty list clears every row.
                mAdapter.resetData(list)
                mAdapter.notifyDataSetChanged()
            }
        }

        override fun onBrowseFail() {
            linkError(ERROR_SCAN)
        }

        override fun onBrowseStop() {
            // The scan ending only stops the spinner, and the device rows stay on screen.
            runOnUiThread { stopLoading() }
        }

        override fun onConnect(info: LelinkServiceInfo) {
            // Kept so that onDestroy can disconnect this device.
            mConnectDevice = info
        }

        override fun onDisconnect(info: LelinkServiceInfo, message: String) {
            runOnUiThread {
                // Identity comparison: the field is cleared only if the same object instance is
                // reported, so an equal but distinct object leaves it set.
                if (mConnectDevice === info) mConnectDevice = null
                Toast.makeText(this@TVLinkActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun startLoading() {
        // Cancelling any running animator first keeps repeated refreshes from stacking two
        // rotations on the same view.
        stopLoading()
        val duration = 1000L
        // One full turn every 1000 ms, repeating until stopLoading cancels it.
        mRefreshAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imv_refresh), "rotation", 0f, 360f).apply {
            setDuration(duration)
            setRepeatCount(ObjectAnimator.INFINITE)
            start()
        }
    }

    private fun stopLoading() {
        mRefreshAnimator?.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity_tv_link)
        StatusBarHelper.translucent(this)
        StatusBarHelper.setStatusBarDarkMode(this)
        StatusBarHelper.offsetViews(findViewById<View>(R.id.toolbar))
        // Stays null only if the activity was launched without the extra, because start() refuses
        // a null URL.
        mUrl = intent?.getStringExtra("url")
        initViews()
        startScan()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.imv_back).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.imv_refresh).singleClick {
            refreshScan()
        }
        findViewById<ImageView>(R.id.imv_refresh).isEnabled = false
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // A tap does nothing while mUrl is null.
        mAdapter.setOnItemClickListener { _, info, _ ->
            if (mUrl != null) {
                LBManager.instance.connect(mUrl!!, info)
            }
        }
        findViewById<RecyclerView>(R.id.rv).adapter = mAdapter
    }

    private fun refreshScan() {
        // 开始加载动画
        startLoading()
        // If an earlier initialization failed, refresh goes through startScan again instead of
        // scanning with an uninitialized SDK.
        if (mInitSucceed) {
            LBManager.instance.startScan()
        } else {
            startScan()
        }
    }

    private fun startScan() {
        // The scan itself starts later, from onInitCallback, not here.
        LBManager.instance.setUIListener(mUIListener)
        LBManager.instance.initSdk(this@TVLinkActivity)
        startLoading()
    }

    private fun linkError(errorCode: Int) {
        mErrorState = errorCode
        // Both error codes show the same "search failed" toast, and only mErrorState tells them
        // apart.
        runOnUiThread { stopLoading();Toast.makeText(this, "搜索失败", Toast.LENGTH_SHORT).show() }
    }

    companion object {
        private const val ERROR_SCAN = 2
        private const val ERROR_INIT = 1

        @JvmStatic
        fun start(context: Context, url: String?) {
            Log.d("TVLinkActivity", "投屏url $url")
            // A null URL is only logged, and no activity is launched.
            if (url == null) {
                return
            }
            val intent = Intent(context, TVLinkActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        // The listener is removed before the scan stops and the SDK is released, so teardown work
        // cannot call back into a destroyed screen.
        stopLoading()
        LBManager.instance.setUIListener(null)
        LBManager.instance.stopScan()
        // The device is disconnected only if onConnect stored one and no later disconnect cleared
        // it.
        mConnectDevice?.let { LBManager.instance.disconnect(it) }
        LBManager.instance.stopPlay()
        LBManager.instance.unInitSdk()
        super.onDestroy()
    }

    private var mInitSucceed = false
    private var mUrl: String? = null
    private var mRefreshAnimator: ObjectAnimator? = null
    private var mConnectDevice: LelinkServiceInfo? = null

    private class LinkDeviceAdapter : BaseEasyAdapter<LelinkServiceInfo>(R.layout.home_item_link_device) {

        override fun convert(holder: HelperHolder<LelinkServiceInfo>, position: Int, item: LelinkServiceInfo) {
            // Joins the device name and types with a comma, e.g. "TV" and "Lelink" give
            // "TV,Lelink".
            holder.getView<TextView>(R.id.link_name).text = String.format("%s,%s", item.name, item.types)
        }
    }

}
