/*
 * Keeps a small set of short-video players: one current player shown on the page, up to
 * mMaxPreloadNum players loaded ahead of time and keyed by URL, and a pool of stopped players for
 * reuse. loadVideoWithUrl picks or reloads the current player, and preloadWithUrl fills
 * mPreloadMap from the pool or with new players. removePreloadVideoWithUrl returns unused players
 * to the pool, and releaseAllPlayer tears everything down. All state lives in one lazily created
 * instance returned by Instance.
 */
package com.tencent.qqlive.svpplayer;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder;
import com.tencent.qqlive.svpplayer.pluginconfig.ShortVideoImmersivePlayerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreloadManager {
    private static PreloadManager mPreloadManager = null;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PreloadManager Instance() {
        if (mPreloadManager == null) {
            mPreloadManager = new PreloadManager();
        }
        return mPreloadManager;
    }

    public final static String TAG = "PreloadManager";
    private PlayerCallback mMediaCallback; //设置外部player回调使用

    /**
     * 可预加载的最大视频个数
     */
    private int mMaxPreloadNum = 3;
    //预加载map
    HashMap<String, Player> mPreloadMap = new HashMap<>();
    //当前播放的播放器
    private Player mCurrentPlayer;
    /**
     * Stopped players waiting for reuse, taken from the front by getPlayer and appended by
     * recyclerPlayer.
     */
    private List<Player> playerPool = new ArrayList<>();

    /**
     * 获取可使用的播放器,默认回复调为PreloadManager
     */
    private Player getAvailablePlayer() {
        // A pooled player is reused first. A new player is created, and given a callback, only
        // when the pool is empty.
        Player player = getPlayer();
        if (player == null) {
            player = PlayerFactoryKt.createShortVideoPlayer(new ShortVideoImmersivePlayerConfig());
            if (mMediaCallback != null) {
                player.registerCallback(mMediaCallback);
            } else {
                //默认回调
                player.registerCallback(new PlayerCallback() {
                    @Override
                    public void onPlayerStateChanged(VMTPlayerState state) {
                        switch (state) {
                            case VIDEO_PREPARED:
                                // Plays whichever player is current when any player reports
                                // VIDEO_PREPARED. A preloaded player, loaded without auto-play, is
                                // therefore not started by its own preparation.
                                if (mCurrentPlayer != null) {
                                    mCurrentPlayer.play();
                                }
                                break;
                        }
                    }
                });

            }
        }
        return player;
    }

    private Player<?> getPlayer() {
        if (!playerPool.isEmpty()) {
            Player<?> helper = playerPool.remove(0);
            return helper;
        }
        return null;
    }


    private void recyclerPlayer(Player<?> player) {
        // Stopped before pooling so a reused player is no longer playing its old video.
        player.stop();
        playerPool.add(player);
    }

    /**
     * 获取当前使用的播放器
     */
    public Player getCurrentUsePlayer() {
        return mCurrentPlayer;
    }

    /**
     * 加载并播放视频
     *
     * @param videoPath 视频url
     * @param activity  播放视频所在的Activtiy
     * @param root      用于挂载view的对象
     * @return 当前使用的播放器
     */
    public Player loadVideoWithUrl(String videoPath, Activity activity, ViewGroup root) {
        // There are three paths: the first call creates a player, a preloaded URL switches to its
        // player and restarts from 0, and any other URL reloads the current player. A preloaded
        // player stays in mPreloadMap after it becomes current, until it loads a URL that was not
        // preloaded.
        if (mCurrentPlayer == null) {
            Log.i(TAG, "首次播放视频，初始化:" + videoPath);
            VideoInfoBuilder builder = new VideoInfoBuilder().playOnlineVideo(videoPath).setAutoPlay(true);
            Player availablePlayer = getAvailablePlayer();
            availablePlayer.loadVideo(builder);
            mCurrentPlayer = availablePlayer;
        } else if (mPreloadMap.containsKey(videoPath)) {
            Log.i(TAG, "播放预加载过的视频:" + videoPath);
            mCurrentPlayer = mPreloadMap.get(videoPath);
            // A preloaded player may already have advanced, so playback restarts from the
            // beginning.
            mCurrentPlayer.seekTo(0);
            mCurrentPlayer.play();
        } else {
            Log.i(TAG, "播放[没有]预加载过的视频:" + videoPath);
            VideoInfoBuilder builder = new VideoInfoBuilder().playOnlineVideo(videoPath).setAutoPlay(true);
            // Drops the map entry that still points at the current player, because that player is
            // about to load a different URL. Removing through values() removes only the first
            // matching entry.
            mPreloadMap.values().remove(mCurrentPlayer);
            mCurrentPlayer.loadVideo(builder);
        }

        // Attaching happens on every path, so each call binds the current player to the given
        // activity and root.
        mCurrentPlayer.attachToPage(activity, root);

        return mCurrentPlayer;
    }

    /**
     * 预加载视频
     * @param videoPath 视频url
     * @return true 预加载成功，false 预加载失败
     */
    public boolean preloadWithUrl(String videoPath) {
        Log.i(TAG, "预加载视频:" + videoPath);
        // A URL that is already preloaded counts as success without taking another player.
        if (mPreloadMap.containsKey(videoPath)) {
            return true;
        }
        // The limit counts map entries, including a preloaded player that has since become
        // current. With the default 3 and three URLs preloaded, a fourth returns false until one
        // is removed; a limit of 0 makes every new preload fail.
        if (mPreloadMap.size() >= mMaxPreloadNum) {
            Log.i(TAG, "当前预加载视频数为" + mMaxPreloadNum + "不可预加载");
            return false;
        }
        // Auto-play is off, so the player only prepares; playback starts when loadVideoWithUrl
        // makes it current and calls play.
        VideoInfoBuilder builder = new VideoInfoBuilder().playOnlineVideo(videoPath).setAutoPlay(false);
        Player availablePlayer = getAvailablePlayer();
        availablePlayer.loadVideo(builder);
        mPreloadMap.put(videoPath, availablePlayer);
        return true;
    }

    /**
     * 立即释放所有的播放器，谨慎使用
     */
    public void releaseAllPlayer() {
        Log.i(TAG, "释放所有播放器");
        for (Player player : mPreloadMap.values()
        ) {
            player.release();
        }
        // The current player is released here only when it is not in the map, so a player held in
        // both places is released once.
        if (mCurrentPlayer != null && !mPreloadMap.containsValue(mCurrentPlayer)) {
            mCurrentPlayer.release();
        }
        for (Player player : playerPool) {
            player.release();
        }
        playerPool.clear();
        mPreloadMap.clear();
        // With mCurrentPlayer null, the next loadVideoWithUrl takes the first-play path and builds
        // a fresh player.
        mCurrentPlayer = null;
    }



    /**
     * 回收视频播放器
     * @param videoPath 视频url
     */
    public void removePreloadVideoWithUrl(String videoPath) {
        if (mPreloadMap.containsKey(videoPath)) {
            Log.i(TAG, "移除缓存视频:" + videoPath);
            Player player = mPreloadMap.get(videoPath);
            // Unless it is current, the player is stopped and returned to the pool, not released.
            if (player != mCurrentPlayer) {
                recyclerPlayer(player);
            }

            // The map entry is removed even when its player is current; the current player stays
            // in use.
            mPreloadMap.remove(videoPath);
        }
    }
    /**
     * 设置可预加载的视频个数，默认为3
     */
    public void setMaxPreloadNum(int maxPreloadNum) {
        this.mMaxPreloadNum = maxPreloadNum;
    }

    /**
     * 设置播放器回调监听器
     */
    public void setPlayerCallback(PlayerCallback callback) {
        // Read only when getAvailablePlayer creates a new player; players already created or
        // pooled keep the callback they were given.
        this.mMediaCallback = callback;
    }
}
