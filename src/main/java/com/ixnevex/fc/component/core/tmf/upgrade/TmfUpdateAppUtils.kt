package com.ixnevex.fc.component.core.tmf.upgrade

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.tencent.tmf.upgrade.api.IUpgradeChecker
import com.tencent.tmf.upgrade.api.IUpgradeReporter
import com.tencent.tmf.upgrade.api.UpgradeInfo
import com.tencent.tmf.upgrade.api.UpgradeService

import java.lang.ref.WeakReference

/**
 * The TMF upgrade check of the app: a new version, pushed or found by a check, shows the
 * UpdateDialog on the activity given to [init].
 */
class TmfUpdateAppUtils private constructor() {
    private val mHandler = Handler(Looper.getMainLooper())
    private var mActivity: WeakReference<Activity>? = null
    private val mListener = IUpgradeChecker.UpgradeCheckListener { info -> info?.let { show(it) } }

    /**
     * Keeps the activity that shows the dialog, listens for pushed upgrades and checks once; null
     * forgets the activity.
     */
    fun init(activity: Activity?) {
        mActivity = activity?.let { WeakReference(it) }
        if (activity != null) {
            UpgradeService.getUpgradeChecker().registerUpgradeCheck(mListener)
            checkUpgrade(activity)
        }
    }

    fun checkUpgrade(activity: Activity) {
        mActivity = WeakReference(activity)
        UpgradeService.getUpgradeChecker().manualCheckUpgrade { code, info ->
            if (code == IUpgradeChecker.HAS_NEW_VERSION && info != null) show(info)
        }
    }

    private fun show(info: UpgradeInfo) {
        mHandler.post {
            val activity = mActivity?.get() ?: return@post
            if (activity.isFinishing) return@post
            UpdateDialog(
                activity, info.title, info.newFeature, info.isForceUpgrade, info.apkUrl,
                UpUtils.getApkFileName(info.newBuildNo), UpgradeService.getUpgradeReporter()
            ).show()
            UpgradeService.getUpgradeReporter().reportUpgradeStage(IUpgradeReporter.STAGE_SHOW_UPGRADE)
        }
    }

    companion object {
        private val sInstance by lazy { TmfUpdateAppUtils() }

        @JvmStatic
        fun getInstance(): TmfUpdateAppUtils = sInstance
    }
}
