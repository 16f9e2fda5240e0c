/*
 * Shows a non-cancelable upgrade prompt. It first checks on a background thread whether apkName is
 * already in the external cache, then builds its views on the main thread with the button in
 * install or upgrade mode. The click listeners drive the rest. download() configures
 * DownloadManager with listenerAdapter. Its callbacks update the progress bar and, once done sets
 * mApk on a forced upgrade, switch the button to install. mProgressBar and update are lateinit and
 * are only assigned in initViews, so nothing may touch them before that posted call runs.
 */
package com.ixnevex.fc.component.core.tmf.upgrade

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.ixnevex.fc.component.core.R
import com.ixnevex.fc.component.core.update.config.UpdateConfiguration
import com.ixnevex.fc.component.core.update.dialog.NumberProgressBar
import com.ixnevex.fc.component.core.update.listener.OnDownloadListenerAdapter
import com.ixnevex.fc.component.core.update.manager.DownloadManager
import com.ixnevex.fc.component.core.update.utils.ScreenUtil
import com.tencent.tmf.upgrade.impl.UpgradeReporter
import java.io.File

class UpdateDialog(
    context: Context,
    private val title: String?,
    private val upgradeMsg: String?,
    internal val forceUpgradeFlag: Boolean,
    private val apkUrl: String?,
    private val apkName: String,
    internal val reporter: UpgradeReporter
) : Dialog(context, R.style.core_UpdateDialog) {

    /**
     * Tag value that marks the button as ready to install. UpdateClickListener compares against
     * it, and initViews first resets the tag to 0.
     */
    internal val install = 1119

    private val mUIHandler = Handler(Looper.getMainLooper())
    /**
     * Set either by the cache lookup in onCreate or by the download's done callback, and read when
     * an install tap happens.
     */
    internal var mApk: File? = null

    /**
     * Stays null until download() runs, so dismissing before any download leaves no listener to
     * detach.
     */
    private var manager: DownloadManager? = null

    internal lateinit var mProgressBar: NumberProgressBar
    internal lateinit var update: Button

    private val listenerAdapter = object : OnDownloadListenerAdapter() {
        override fun downloading(max: Int, progress: Int) {
            // This code only makes the bar VISIBLE on the forced path. An unknown size (-1) or a
            // hidden bar hides it and skips the update.
            if (max == -1 || mProgressBar.visibility != View.VISIBLE) {
                mProgressBar.visibility = View.GONE
                return
            }
            // Integer percent with truncation, for example progress 512 of max 2048 gives 25.
            val num = (progress * 1.0 / max * 100).toInt()
            mProgressBar.progress = num
        }

        override fun done(apk: File?) {
            super.done(apk)
            mApk = apk
            // Non-forced dialogs were dismissed right after download() started, and that removed
            // this listener, so only forced upgrades reach this button change.
            if (forceUpgradeFlag) {
                update.tag = install
                update.isEnabled = true
                update.text = "已下载完成,立即安装"
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.core_dialog_update)

        val window = window
        if (window != null) {
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            lp.width = (ScreenUtil.getWith(window.context) * 0.8f).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
        // Back presses cannot close the dialog. Only ib_close, which is hidden when the upgrade is
        // forced, or the update flow ends it.
        setCancelable(false)

        // The file check runs off the main thread. Its result goes back through mUIHandler because
        // initViews touches views.
        val thread = UpUtils.newSingleThreadExecutor()
        thread.execute {
            val apk = UpUtils.findApk(context, apkName)
            if (apk != null) {
                mApk = apk
                mUIHandler.post { initViews(true) }
                return@execute
            }
            mUIHandler.post { initViews(false) }
        }
        // shutdown after execute still runs the queued lookup, and then the thread exits.
        thread.shutdown()
    }

    private fun initViews(isDone: Boolean) {
        val ibClose = findViewById<View>(R.id.ib_close)
        val line = findViewById<View>(R.id.line)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvDescription = findViewById<TextView>(R.id.tv_description)
        mProgressBar = findViewById(R.id.np_bar)
        update = findViewById(R.id.btn_update)
        // Starts the button in download mode. isDone below may switch the tag to install.
        update.tag = 0
        tvTitle.text = title
        tvDescription.text = upgradeMsg

        if (forceUpgradeFlag) {
            ibClose.visibility = View.GONE
            line.visibility = View.GONE
        } else {
            ibClose.visibility = View.VISIBLE
            line.visibility = View.VISIBLE
        }
        // Both listeners ignore a second click that comes within 800 ms of the last accepted one.
        ibClose.setOnClickListener(CloseClickListener(ibClose, 800L, this))
        if (isDone) {
            update.tag = install
            update.text = "已下载完成，立即安装"
        } else {
            update.text = "升级"
        }
        update.setOnClickListener(UpdateClickListener(update, 800L, this))
    }


    internal fun download() {
        reporter.reportUpgradeStage(3) // 开始下载
        val configuration = UpdateConfiguration()
                .setEnableLog(true)
                .setJumpInstallPage(true) // 下载完成后自动跳转安装页面
                .setShowNotification(true) // 是否显示下载进度到通知栏
                .setShowBgdToast(true) // 是否显示吐司提示
                .setForcedUpgrade(forceUpgradeFlag) // 是否强制升级
                .setOnDownloadListener(listenerAdapter)
        // The manager is kept in a field so dismiss can reach its configuration's listener list.
        manager = DownloadManager.getInstance(context)
        manager?.setApkName(apkName)
                ?.setConfiguration(configuration)
                ?.setApkUrl(apkUrl)
                ?.setSmallIcon(R.mipmap.ic_logo)
                ?.download()
    }

    override fun dismiss() {

        // The listener list is read through the manager used by download(). Removing
        // listenerAdapter stops callbacks into this dialog's views after it closes.
        val list = manager?.configuration?.onDownloadListener
        list?.let {
            if (it.contains(listenerAdapter)) {
                it.remove(listenerAdapter)
            }
        }
        // The listener is detached before the base dismiss, so no later download callback reaches
        // views of a closed dialog.
        super.dismiss()
    }
}
