/*
 * Keeps media playback running in the background as a foreground service whose custom notification
 * has pause, play and close buttons. Callers go through start, whose extras reach onStartCommand;
 * there they are stored in fields and drawn into a RemoteViews notification posted with
 * startForeground, and Glide then fills in the album art on the main thread. Button taps send
 * package-scoped broadcasts to an inner receiver registered in onCreate. The receiver redraws the
 * notification from the stored fields and pauses or resumes TIMVideoManager, or releases the
 * videos and stops the service. onDestroy unregisters the receiver and removes the notification.
 */
package com.ixnevex.fc.component.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget
import com.tencent.qqlive.plugin.common.QMTUtils

/**
 * 保持后台播放的服务
 *
 */
class KeepPlayService : Service() {
    /**
     * Reassigned on every createNotification call, so it stays null until the first start command
     * arrives.
     */
    private var mManager: NotificationManager? = null
    /**
     * The Glide requests in loadImage are posted here so they begin on the main thread, whatever
     * thread called createNotification.
     */
    private val mMainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The metadata from the last start command. A button tap redraws the notification from these
     * fields because the button broadcasts carry no extras.
     */
    private var mTitle: String? = null
    private var mIntro: String? = null
    private var mImgUrl: String? = null
    private var mClickActionReceiver: ClickActionReceiver? = null

    companion object {
        private const val GROUP_NAME = "播放组"
        private const val GROUP_ID = "music_group"
        private const val CHANNEL_NAME = "播放控制"
        private const val CHANNEL_ID = "music_channel"

        /**
         * Each action is used both as a button's broadcast action and as an entry in the
         * receiver's filter, so the two uses must match exactly.
         */
        private const val ACTION_PAUSE = ".pause"
        private const val ACTION_CLOSE = ".close"
        private const val ACTION_PLAY = ".play"

        /**
         * 音乐播放器的notificationId
         */
        private const val MUSIC_NOTIFY_PLAYER_ID = 13

        /**
         * Shows the placeholder while loading and on failure, and crops the bitmap to a circle.
         */
        private val sOptions = RequestOptions()
            .placeholder(R.mipmap.player_audio_placeholder)
            .error(R.mipmap.player_audio_placeholder)
            .transform(CircleCrop())

        @JvmStatic
        fun start(context: Context?, title: String?, intro: String?, imagePath: String?) {
            val intent = Intent(context, KeepPlayService::class.java)
            intent.putExtra("title", title ?: "")
            intent.putExtra("intro", intro ?: "")
            intent.putExtra("img_url", imagePath ?: "")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        }

        @JvmStatic
        fun stop(context: Context?) {
            val intent = Intent(context, KeepPlayService::class.java)
            // Stopping the service runs onDestroy, which unregisters the receiver and removes the
            // notification.
            context?.stopService(intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        initClickActionReceiver()
    }

    /**
     * Each start, including a repeated start while the service is already running, overwrites the
     * stored metadata, reposts the notification in the playing state and resumes playback.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        mTitle = intent?.getStringExtra("title")
        mIntro = intent?.getStringExtra("intro")
        mImgUrl = intent?.getStringExtra("img_url")
        createNotification(mTitle, mIntro, mImgUrl, true)
        TIMVideoManager.getInstance().onResume()
        return START_NOT_STICKY
    }

    /**
     * 8.0版本的需要创建通知渠道
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // Runs on every rebuild of the notification. IMPORTANCE_LOW keeps the notification silent,
        // and vibration is turned off as well.
        mManager?.createNotificationChannelGroup(NotificationChannelGroup(GROUP_ID, GROUP_NAME))
        val channel = NotificationChannel(
            CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW
        )
        channel.group = GROUP_ID
        channel.enableVibration(false)
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        mManager?.createNotificationChannel(channel)
    }

    /**
     * isPlaying decides which toggle button shows. For example, false hides the pause button and
     * shows the play button.
     */
    private fun createNotification(
        title: String?,
        intro: String?,
        imagePath: String?,
        isPlaying: Boolean
    ) {
        mManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        val rc = RemoteViews(applicationContext.packageName, R.layout.player_notify_player_small)

        setListener(rc, R.id.player_pause, ACTION_PAUSE)
        setListener(rc, R.id.player_play, ACTION_PLAY)
        setListener(rc, R.id.player_close, ACTION_CLOSE)


        rc.setViewVisibility(R.id.player_pause, if (isPlaying) View.VISIBLE else View.GONE)
        rc.setViewVisibility(R.id.player_play, if (isPlaying) View.GONE else View.VISIBLE)
        rc.setTextViewText(R.id.player_song_name, title)
        rc.setTextViewText(R.id.player_author_name, intro)


        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("示例应用")
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_logo)
            .setContent(rc)
            .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(resources, R.mipmap.ic_logo))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        // FLAG_NO_CLEAR stops the user from dismissing the notification with a clear-all action.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR
        // Every rebuild uses the same ID, so it replaces the existing notification instead of
        // adding a new one.
        startForeground(MUSIC_NOTIFY_PLAYER_ID, notification)
        // The notification is posted before its image loads. NotificationTarget updates the
        // notification under the same ID once the bitmap arrives.
        loadImage(rc, imagePath, notification)
    }

    /**
     * Glide 加载图片
     */
    private fun loadImage(remoteViews: RemoteViews, url: String?, notification: Notification) {
        mMainHandler.post {
            val nTarget = NotificationTarget(
                this@KeepPlayService,
                R.id.player_album_art,
                remoteViews,
                notification,
                MUSIC_NOTIFY_PLAYER_ID
            )
            Glide.with(this@KeepPlayService)
                .asBitmap()
                .apply(sOptions)
                .load(url)
                .into(nTarget)
        }
    }

    /**
     * 通知栏按钮点击事件
     *
     * @param action 点击事件对应的标志
     */
    private fun setListener(view: RemoteViews, viewId: Int, action: String) {
        // Setting the package limits delivery to this app, where the receiver registered in
        // onCreate picks the broadcast up.
        val intent = Intent(action).setPackage(packageName)
        // All three buttons share request code 0. Their PendingIntents still stay separate because
        // the actions differ.
        val pendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, intent,
            QMTUtils.getFlagWithInMutable(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        view.setOnClickPendingIntent(viewId, pendingIntent)
    }

    override fun onDestroy() {
        mClickActionReceiver?.let {
            unregisterReceiver(it)
        }
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)
        super.onDestroy()
    }

    private fun initClickActionReceiver() {
        val clickActionReceiver = ClickActionReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_PAUSE)
        intentFilter.addAction(ACTION_PLAY)
        intentFilter.addAction(ACTION_CLOSE)
        registerReceiver(clickActionReceiver, intentFilter)
        mClickActionReceiver = clickActionReceiver
    }

    /**
     * An inner class, so it can call createNotification and stopSelf and read the stored metadata.
     * The redraw swaps the visible toggle button before the player is paused or resumed.
     */
    private inner class ClickActionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                ACTION_CLOSE -> {
                    TIMVideoManager.getInstance().releaseAllVideos()
                    // stopSelf leads to onDestroy, which unregisters this receiver and clears the
                    // notification.
                    stopSelf()
                }

                ACTION_PAUSE -> {
                    createNotification(mTitle, mIntro, mImgUrl, false)
                    TIMVideoManager.getInstance().onPause()
                }

                ACTION_PLAY -> {
                    createNotification(mTitle, mIntro, mImgUrl, true)
                    TIMVideoManager.getInstance().onResume()
                }

            }
        }
    }
}
