/*
 * Follows wired and Bluetooth headset connections while the plugin is attached to a page, and acts
 * on each change it sees. onAttachedToPage creates a main-looper handler, then reads the current
 * headset state and registers a broadcast receiver on a cached worker thread. Broadcasts go to
 * onReceive, which compares them with the stored flags. When a Bluetooth headset connects before
 * A2DP is on, the intent is stored and the handler polls every 500 ms until A2DP is on, then
 * replays it. A real change may halve the volume, pause or resume playback, record mute state in
 * the shared info, and post OnQMTHeadsetStateChangedEvent. onDetachedFromPage cancels polling,
 * unregisters the receiver and resets the shared info.
 */
package com.tencent.qqlive.plugin.headset;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.VMTThreadSchedulers;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.utils.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 耳机插件
 *
 */
public class QMTHeadsetPlugin extends VMTBasePlugin<IVMTPluginDataSource, QMTHeadsetPluginInfo, VMTBasePluginViewConfig> {

    private static final String TAG = "QMTHeadsetPlugin";
    private final static int CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED = 1;
    /**
     * The delay between A2DP checks, in milliseconds, as passed to sendEmptyMessageDelayed.
     */
    private final static int CHECK_BLUETOOTH_HEADSET_INTERVAL = 500;

    private final QMTHeadsetPluginInfo mInfo = new QMTHeadsetPluginInfo();
    /**
     * Last known Bluetooth state, seeded on attach; only a broadcast that differs from it counts
     * as a change.
     */
    private boolean mIsBluetoothHeadsetInserted;
    private boolean mIsWiredHeadsetInserted;
    private BluetoothHandler mHandle;
    /**
     * Set on the first unplug and not reset by anything here, so the volume halving happens at
     * most once for each plugin instance.
     */
    private boolean mIsHeadsetHaveUnplugged = false;
    private int mMaxVolume;
    private BroadcastReceiver mHeadsetBroadcastReceiver;
    private KeyguardManager mKeyguardManager;
    private boolean mIsMutePlay;
    /**
     * Holds the connect intent waiting for A2DP, so that the handler can replay it later.
     */
    private Intent mBluetoothHeadsetPlugIntent;
    private IQMTHeadsetReceiverDelegate mReceiverDelegate;
    /**
     * Atomic because attach and detach set it, while registerReceiver reads it on the cached
     * worker thread.
     */
    private final AtomicBoolean mIsAttachedToPage = new AtomicBoolean(false);


    /**
     * Holds the plugin through a weak reference, so delayed messages left in the queue do not keep
     * a dead plugin alive.
     */
    static class BluetoothHandler extends Handler {
        private final WeakReference<QMTHeadsetPlugin> mPlugin;

        public BluetoothHandler(Looper looper, QMTHeadsetPlugin plugin) {
            super(looper);
            mPlugin = new WeakReference<>(plugin);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED: {
                    // Reschedules itself every 500 ms while A2DP is off. The loop ends only when
                    // A2DP turns on, when detach removes the message, or when a later Bluetooth
                    // broadcast removes it.
                    if (!AndroidUtils.isBluetoothA2dpOn2()) {
                        sendEmptyMessageDelayed(CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED, CHECK_BLUETOOTH_HEADSET_INTERVAL);
                        return;
                    }
                    QMTHeadsetPlugin plugin = mPlugin.get();
                    if (plugin != null) {
                        // Replays the stored intent, which now passes the A2DP check; if detach
                        // has cleared it to null, onReceive returns at once.
                        plugin.onReceive(plugin.mBluetoothHeadsetPlugIntent);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return QMTHeadsetPluginReceiver.class;
    }

    /**
     * 是否插入耳机
     */
    private boolean isPluggedWiredHeadset(Intent intent) {
        // A missing "state" extra defaults to 0, so it counts as unplugged.
        return Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) &&
                intent.getIntExtra("state", 0) == 1;
    }

    /**
     * 是否插入蓝牙耳机
     */
    private boolean isPluggedBluetoothHeadset(Intent intent) {
        return isBluetoothHeadsetIntent(intent) &&
                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == BluetoothProfile.STATE_CONNECTED;
    }

    private boolean isBluetoothHeadsetIntent(Intent intent) {
        return BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction());
    }

    private boolean isWiredHeadsetIntent(Intent intent) {
        // AUDIO_BECOMING_NOISY counts as a wired intent, and isPluggedWiredHeadset returns false
        // for it, so onReceive treats it as a wired unplug.
        return AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) ||
                Intent.ACTION_HEADSET_PLUG.equals(intent.getAction());
    }

    private boolean isHeadSetAction(Intent intent) {
        return isBluetoothHeadsetIntent(intent) || isWiredHeadsetIntent(intent);
    }

    /**
     * 是否拔出耳机
     */
    private boolean isUnpluggedWiredHeadset(Intent intent) {
        return AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction());
    }

    /**
     * 是否拔出蓝牙耳机
     */
    private boolean isUnpluggedBluetoothHeadset(Intent intent) {
        return isBluetoothHeadsetIntent(intent) &&
                intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == BluetoothProfile.STATE_DISCONNECTED;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
    }

    @Override
    protected void onAttachedToPage() {
        super.onAttachedToPage();
        // Created on the main looper, so delayed checks and the intents they replay reach
        // onReceive on the main thread.
        mHandle = new BluetoothHandler(Looper.getMainLooper(), this);
        mIsAttachedToPage.set(true);
        // 在子线程中初始化当前耳机状态并注册广播
        VMTThreadSchedulers.runInCachedThread(new Runnable() {
            @Override
            public void run() {
                mIsWiredHeadsetInserted = AndroidUtils.isWiredHeadsetOn2();
                mIsBluetoothHeadsetInserted = AndroidUtils.isBluetoothA2dpOn2();
                // Called after the flags are seeded, so later broadcasts are compared with the
                // real current state.
                registerReceiver();
            }
        });
    }

    @Override
    protected void onDetachedFromPage() {
        super.onDetachedFromPage();
        mIsAttachedToPage.set(false);
        if (mHandle != null) {
            // Drops any pending A2DP poll, so no intent is replayed after detach.
            mHandle.removeMessages(CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED);
        }
        mBluetoothHeadsetPlugIntent = null;
        // Registration runs on another thread and may have been skipped or have failed, and
        // unregisterReceiver throws for a receiver that is not registered, so the exception is
        // caught and logged.
        try {
            mPlayerContext.getAppContext().unregisterReceiver(mHeadsetBroadcastReceiver);
        } catch (Exception e) {
            VMTPlayerLogger.w(TAG, "unregisterReceiver exception!");
        }
        mInfo.reset();
    }

    private void onReceive(Intent intent) {
        // Also filters out the handler's replay once detach has cleared the stored intent to null.
        if (intent == null || !isInited() || !isHeadSetAction(intent)) {
            return;
        }
        if (isBluetoothHeadsetIntent(intent)) {
            boolean pluggedBluetoothHeadset = isPluggedBluetoothHeadset(intent);
            // 蓝牙耳机已连接但A2DP尚未开启时，延迟后再检查
            if (pluggedBluetoothHeadset && !AndroidUtils.isBluetoothA2dpOn2()) {
                // Only the latest waiting intent is kept; a new one replaces the earlier one.
                mBluetoothHeadsetPlugIntent = intent;
                mHandle.sendEmptyMessageDelayed(CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED, CHECK_BLUETOOTH_HEADSET_INTERVAL);
                return;
            }
            // Any Bluetooth broadcast that gets this far cancels the pending poll: a disconnect,
            // or a connect with A2DP already on.
            mHandle.removeMessages(CHECK_BLUETOOTH_HEADSET_REAL_PLUGGED);
            mBluetoothHeadsetPlugIntent = null;
            // Example: the flag is false, and a connect arrives with A2DP on; the flag becomes
            // true and the callback gets (true, 2). A repeat of the same broadcast does nothing.
            if (mIsBluetoothHeadsetInserted != pluggedBluetoothHeadset) {
                mIsBluetoothHeadsetInserted = pluggedBluetoothHeadset;
                // 2: 蓝牙耳机
                onHeadsetPlugStateChanged(pluggedBluetoothHeadset, 2);
            }
        } else if (isWiredHeadsetIntent(intent)) {
            boolean pluggedWiredHeadset = isPluggedWiredHeadset(intent);
            // A NOISY broadcast while the flag is true sets it to false and reports (false, 1).
            if (mIsWiredHeadsetInserted != pluggedWiredHeadset) {
                mIsWiredHeadsetInserted = pluggedWiredHeadset;
                // 1: 有线耳机
                onHeadsetPlugStateChanged(pluggedWiredHeadset, 1);
            }
        }
    }

    /**
     * Steps run in this order: record mute, adjust volume, pause or play, then post the event.
     * Subclasses may override it because it is protected.
     */
    protected void onHeadsetPlugStateChanged(boolean isPlug, int headsetType) {
        // mIsMutePlay is kept current by the receiver, which observes the player's mute flag; this
        // info flag is cleared only by mInfo.reset() on detach.
        if (isPlug && mIsMutePlay) {
            // 如果在静音状态插入耳机，先记录一下
            mInfo.mIsMutePlayBeforeInsertHeadset = true;
        }
        if (!isPlug && !mIsHeadsetHaveUnplugged) {
            // 第一次拔掉耳机时，判断下当前音量是不是最大值，如果音量是最大值，就把它设为一半
            int curVolume = AndroidUtils.getVolume(AudioManager.STREAM_MUSIC);
            // Example: with a maximum of 15 and a current volume of 15, the volume is set to 7 by
            // integer division; any lower volume is left as it is.
            if (curVolume == mMaxVolume) {
                AndroidUtils.setVolume(AudioManager.STREAM_MUSIC, mMaxVolume / 2,
                        AudioManager.FLAG_PLAY_SOUND);
            }
            mIsHeadsetHaveUnplugged = true;
        }
        operatePlayerByPlug(isPlug);
        // 发送耳机插拔的通知
        postEvent(new com.tencent.qqlive.plugin.headset.OnQMTHeadsetStateChangedEvent(isPlug));
    }

    private void operatePlayerByPlug(boolean isPlug) {
        // Only a delegate that refuses blocks play and pause. With no delegate, pause still
        // happens, but autoPlayOnPlug will not play because it needs a delegate.
        if (mReceiverDelegate != null && !mReceiverDelegate.isNeedHandlePlayByHeadsetStatus()) {
            return;
        }

        if (!isPlug) {
            autoPauseOnUnplug();
        } else {
            autoPlayOnPlug();
        }
    }

    private void autoPauseOnUnplug() {
        // Pauses only when the main content is playing, so playback during an ad is left alone.
        if (mPlayerContext.getPlayerInfo().isPlaying() && !mPlayerContext.getPlayerInfo().isADPlaying()) {
            // 拔出耳机需要暂停视频
            VMTPlayerLogger.i(TAG, "Headset is pulled out，pause video automatically", mPlayerContext);
            postEvent(new RequestPauseEvent(TAG));
        }
    }

    private void autoPlayOnPlug() {
        if (mKeyguardManager == null) {
            // Fetched on first use and cached for later plugs.
            mKeyguardManager = (KeyguardManager) mPlayerContext.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
        // 锁屏状态下不自动播放
        if (mKeyguardManager != null && mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return;
        }
        // 插入耳机需要播放视频
        if (VMTPlayerInfoUtils.isVideoLoaded(mPlayerContext.getPlayerInfo()) &&
                mReceiverDelegate != null && mReceiverDelegate.isPageFront()) {
            VMTPlayerLogger.i(TAG, "Headset is plugged，play video automatically", mPlayerContext);
            postEvent(new RequestPlayEvent(TAG));
        }
    }

    protected void registerReceiver() {
        if (!mIsAttachedToPage.get()) {
            // 如果已经与页面退出部关联时，不需要执行注册广播
            return;
        }
        // Read on the worker thread before any broadcast can arrive, so the comparison on first
        // unplug uses a real maximum.
        mMaxVolume = AndroidUtils.getMaxVolume(AudioManager.STREAM_MUSIC);
        // A new receiver is made on each registration; the field keeps it so that detach
        // unregisters the same instance.
        mHeadsetBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                QMTHeadsetPlugin.this.onReceive(intent);
            }
        };
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        try {
            mPlayerContext.getAppContext().registerReceiver(mHeadsetBroadcastReceiver, headsetFilter);
        } catch (Throwable e) {
            // A failed registration is only logged, and the unregister at detach then throws and
            // is caught.
            VMTPlayerLogger.e(TAG, "register headset broadcast error!", e);
        }
    }

    @Override
    public QMTHeadsetPluginInfo getSharedInfo() {
        // Returns the same instance every time; onDetachedFromPage resets it in place.
        return mInfo;
    }

    void setMutePlay(boolean isMute) {
        // Called by the plugin receiver whenever the player's mute flag changes.
        mIsMutePlay = isMute;
    }

    void setReceiverDelegate(IQMTHeadsetReceiverDelegate delegate) {
        mReceiverDelegate = delegate;
    }
}
