/*
 * Gives every feature handler one fixed lifecycle: onInit stores context, plugin, playback
 * control, player and player info, then calls onAttach, bindPlayer and attachListeners. Later
 * PlayerListener callbacks fan out to protected hooks, all empty here, that subclasses override.
 * Helpers pass events and logs to the plugin once it is set; before that, events are dropped and
 * logs go through VMTPlayerLogger. onDestroy runs onDetach and clearPlayback, then discards
 * whatever is still queued on this instance's main-thread handler.
 */
package handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerIntentEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import playback.PlayerControl;
import playback.PlayerListener;

/**
 * 播放器插件里一个功能处理器的基类。VMTPlayerPlugin 创建后，onInit 交给它所操作的播放器接口（player）、
 * 播放信息（playerInfo）和插件本身；之后播放过程经 PlayerListener 分发到下面的各个钩子方法。
 *
 * @param <T> 处理器所操作的播放器接口
 */
public abstract class PluginBase<T> implements PlayerListener<T> {
    /**
     * Null until onInit; every hook, onAttach included, runs after these three fields are
     * assigned.
     */
    protected T player;
    protected VMTPlayerInfoImpl playerInfo;
    protected VMTPlayerPlugin pluginContext;
    /**
     * 每个处理器自己的主线程 Handler，清理回调时不影响其它处理器。
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Not the same object as player: getPlayer() returns this PlayerControl, not the field of type
     * T.
     */
    private PlayerControl playerControl;
    /**
     * Exists from construction, so it can be handed out before onInit.
     */
    private final Dispatcher dispatcher = new Dispatcher();

    /**
     * Final so the order holds: all fields are assigned before onAttach, bindPlayer and
     * attachListeners run, in that order.
     */
    @Override
    public final void onInit(Context context, VMTPlayerPlugin plugin, PlayerControl playerControl, T player,
                             VMTPlayerInfoImpl playerInfo) {
        this.context = context;
        this.pluginContext = plugin;
        this.playerControl = playerControl;
        this.player = player;
        this.playerInfo = playerInfo;
        onAttach();
        bindPlayer();
        attachListeners();
    }

    @Override
    public void onLoading() {
    }

    /**
     * An override that does not call super loses all three hooks below and their order.
     */
    @Override
    public void onPrepared() {
        onVideoPrepared();
        restoreEffectsOnPrepared();
        syncState();
    }

    @Override
    public void onPlay() {
        onPlaybackStart();
        onResume();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
        resetColorBlindIfDrm();
    }

    @Override
    public boolean onInfo(int what, Object extra) {
        // Returns true if either hook claims the message; a subclass that handles it in
        // handleMessage never sees it in handleEvent.
        return handleMessage(what, extra) || handleEvent(what, extra);
    }

    @Override
    public void onDestroy() {
        onDetach();
        clearPlayback();
        // Clears every runnable and message posted through this handler, including post() tasks
        // and self-reposting loops such as the heartbeat, and runs only after the subclass hooks
        // above.
        handler.removeCallbacksAndMessages(null);
    }

    // ---------------------------------------------------------------- hooks

    /** 已拿到播放器和播放信息。 */
    protected void onAttach() {
    }

    /** 插件卸载，处理器即将失效。 */
    protected void onDetach() {
    }

    /** 在播放器上挂自己的监听。 */
    protected void bindPlayer() {
    }

    /** 在播放器上挂播放过程的监听。 */
    protected void attachListeners() {
    }

    /** 卸下监听、清理播放相关的状态。 */
    protected void clearPlayback() {
    }

    /** 视频准备完成。 */
    protected void onVideoPrepared() {
    }

    /** 视频准备完成后恢复此前开启的画面特效。 */
    protected void restoreEffectsOnPrepared() {
    }

    /** 视频准备完成后把保存的设置重新同步到播放器。 */
    protected void syncState() {
    }

    /** 开始（或恢复）播放。 */
    protected void onPlaybackStart() {
    }

    /** 开始（或恢复）播放后恢复被暂停的工作。 */
    protected void onResume() {
    }

    /** 拿到视频信息后，版权保护（DRM）视频关闭色盲模式。 */
    protected void resetColorBlindIfDrm() {
    }

    /** 跳转完成。 */
    protected void onSeekComplete() {
    }

    /**
     * 播放器信息（OnInfo）。
     *
     * @return true 表示已处理
     */
    protected boolean handleMessage(int what, Object extra) {
        return false;
    }

    /**
     * 播放器事件信息，在 handleMessage 未处理时调用。
     *
     * @return true 表示已处理
     */
    protected boolean handleEvent(int what, Object extra) {
        return false;
    }

    // ---------------------------------------------------------------- helpers

    protected Context getContext() {
        return context;
    }

    /**
     * 驱动播放（打开、跳转、停止）的入口。
     */
    protected PlayerControl getPlayer() {
        return playerControl;
    }

    protected Dispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Runs the task later on the main looper; a task still pending at onDestroy never runs.
     */
    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void sendEvent(BasePlayerIntentEvent event) {
        // Before onInit pluginContext is null and the event is silently dropped.
        if (pluginContext != null) {
            pluginContext.sendEvent(event);
        }
    }

    protected void sendEvent(BasePlayerStateEvent event) {
        if (pluginContext != null) {
            pluginContext.sendEvent(event);
        }
    }

    /**
     * 切换播放状态，data 随状态一起给观察者；状态不允许切换时返回 false。
     */
    protected boolean updateState(VMTPlayerState state, Object data) {
        // playerInfo decides whether the change is allowed; observers hear of it only after it is
        // accepted, and with no plugin the state still changes and true is returned.
        if (playerInfo == null || !playerInfo.setState(state, data)) {
            return false;
        }
        if (pluginContext != null) {
            pluginContext.notifyPlayerState(state);
        }
        return true;
    }

    /**
     * Always goes straight to VMTPlayerLogger, unlike logInfo and logError, which use the plugin
     * when there is one.
     */
    protected void logDebug(String tag, String message) {
        VMTPlayerLogger.d(tag, message);
    }

    protected void logInfo(String tag, String message) {
        if (pluginContext != null) {
            pluginContext.info(tag, message);
        } else {
            VMTPlayerLogger.i(tag, message);
        }
    }

    protected void logError(String tag, String message) {
        logError(tag, message, null);
    }

    protected void logError(String tag, String message, Throwable throwable) {
        if (pluginContext != null) {
            pluginContext.error(tag, message, throwable);
        } else {
            VMTPlayerLogger.e(tag, message, throwable);
        }
    }

    /**
     * Identical to the three-argument logError.
     */
    protected void logException(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }

    /**
     * 把播放器实时信息、错误等转回插件的播放控制。
     */
    protected class Dispatcher {
        /** 设置播放器的实时信息（如台标场景、台标开关）。 */
        public void onRealTimeInfo(int what, Object value) {
            // playerControl is read from the enclosing handler at call time, so a Dispatcher taken
            // before onInit forwards once it is set; calls made while it is null are dropped.
            if (playerControl != null) {
                playerControl.onRealTimeInfoChange(what, value);
            }
        }

        public void onError(int errorCode, int errorType, int errorSubCode, String vt, Object errRpt) {
            if (playerControl != null) {
                playerControl.reportError(errorCode, errorType, errorSubCode, vt, errRpt);
            }
        }
    }
}
