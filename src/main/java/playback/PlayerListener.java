/*
 * Declares the lifecycle a feature handler receives. onInit hands it the context, plugin,
 * PlayerControl, the player of type P and the player info. It is followed by loading, prepared,
 * play, pause, stop, completion, error and net-info events, and ends with onDestroy. Only onInfo
 * returns a value, and that value decides whether later handlers see the event.
 */
package playback;

import android.content.Context;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerPlugin;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

/**
 * 播放器插件的功能处理器所监听的播放过程（由 PlayerEventDispatcher 按注册顺序分发）。
 *
 * @param <P> 处理器所操作的播放器接口
 */
public interface PlayerListener<P> {
    void onInit(Context context, VMTPlayerPlugin plugin, PlayerControl playerControl, P player,
                VMTPlayerInfoImpl playerInfo);

    void onLoading();

    void onPrepared();

    void onPlay();

    void onPause();

    void onStop();

    void onCompletion();

    void onError();

    void onNetVideoInfo(TVKNetVideoInfo netVideoInfo);

    /**
     * @return true 表示该信息已被处理，不再传给后面的处理器
     */
    boolean onInfo(int what, Object extra);

    void onDestroy();
}
