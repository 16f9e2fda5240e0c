/*
 * Fans player events out to an ordered list of PlayerListener objects. State enum changes come in
 * through dispatchStateChanged and state event objects through handleStateEvent. Both end in the
 * private notify helpers, which call one listener method on each registered listener through
 * dispatch. Info events instead stop at the first listener that consumes them. Listeners get
 * onInit from notifyInit and onDestroy from destroyListeners, which also empties the list.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qqlive.modules.vb.playerplugin.impl.base.BasePlayerStateEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnNetVideoInfoEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerTraceUtils;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import java.util.ArrayList;
import java.util.List;

import playback.PlayerControl;
import playback.PlayerListener;

public class PlayerEventDispatcher {

    /**
     * Kept in registration order, and duplicates are allowed, so a listener added twice is called
     * twice. Adding or removing listeners from inside a callback changes the list during a
     * for-each loop, which ArrayList rejects with ConcurrentModificationException.
     */
    private final List<PlayerListener<? super MediaPlayerWrapper>> listeners = new ArrayList<>();

    /**
     * Lets each notify helper hand one listener callback, usually a method reference, to the
     * shared dispatch loop.
     */
    private interface Notifier {
        void notify(PlayerListener<?> listener);
    }

    private void notifyError() {
        dispatch(PlayerListener::onError);
    }

    private void notifyLoading() {
        dispatch(PlayerListener::onLoading);
    }

    private void notifyPause() {
        dispatch(PlayerListener::onPause);
    }

    private void notifyPlay() {
        dispatch(PlayerListener::onPlay);
    }

    private void notifyStop() {
        dispatch(PlayerListener::onStop);
    }

    private void notifyPrepared() {
        dispatch(PlayerListener::onPrepared);
    }

    private void notifyCompletion() {
        dispatch(PlayerListener::onCompletion);
    }


    private static void dispatchNetVideoInfo(final TVKNetVideoInfo netVideoInfo, @NonNull PlayerListener listener) {
        listener.onNetVideoInfo(netVideoInfo);
    }

    private void notifyNetVideoInfo(final TVKNetVideoInfo netVideoInfo) {
        dispatch(listener -> dispatchNetVideoInfo(netVideoInfo, listener));
    }

    /**
     * @see VMTPlayerState
     */
    public void dispatchStateChanged(VMTPlayerState playerState) {
        // Only LOADING_VIDEO, VIDEO_PREPARED, STOPPED, COMPLETION and ERROR reach listeners here.
        // PLAYING and PAUSED send nothing from this switch; listeners get onPlay and onPause only
        // through handleStateEvent.
        switch (playerState) {
            case INIT:
                break;
            case LOADING_VIDEO:
                notifyLoading();
                break;
            case VIDEO_PREPARING:
                break;
            case VIDEO_PREPARED:
                notifyPrepared();
                break;
            case PLAYING:
                break;
            case PAUSED:
                break;
            case STOPPED:
                notifyStop();
                break;
            case PERMISSION_TIME_OUT:
                break;
            case COMPLETION:
                notifyCompletion();
                break;
            case ERROR:
                notifyError();
                break;
        }
    }

    /**
     * Returns true for every event except OnInfoEvent, whose result is the inverse of
     * dispatchInfo: true when no listener consumed the info, false when one did. Event types not
     * matched here notify no one and still return true.
     */
    public boolean handleStateEvent(BasePlayerStateEvent event) {
        if (event instanceof OnPlayEvent) {
            notifyPlay();
        } else if (event instanceof OnPauseEvent) {
            notifyPause();
        } else if (event instanceof OnNetVideoInfoEvent) {
            notifyNetVideoInfo(((OnNetVideoInfoEvent) event).getTVKNetVideoInfo());
        } else if (event instanceof OnInfoEvent) {
            return !dispatchInfo(((OnInfoEvent) event).getWhat(), ((OnInfoEvent) event).getExtra());
        }
        return true;
    }

    /**
     * Calls the notifier once per listener, in registration order and synchronously on the
     * caller's thread.
     */
    private void dispatch(Notifier notifier) {
        for (PlayerListener<? super MediaPlayerWrapper> listener : listeners) {
            notifier.notify(listener);
        }
    }

    public void notifyInit(Context context,
                           final VMTPlayerPlugin plugin,
                           final PlayerControl playerControl,
                           final MediaPlayerWrapper player,
                           VMTPlayerInfoImpl playerInfo) {
        // The trace section wraps the whole loop so listener initialisation shows up as one block.
        // Null entries in the list are skipped.
        VMTPlayerTraceUtils.beginSection("notifyInit");
        for (PlayerListener<? super MediaPlayerWrapper> listener : listeners) {
            if (listener != null) {
                listener.onInit(context, plugin, playerControl, player, playerInfo);
            }
        }
        VMTPlayerTraceUtils.endSection();
    }

    public <T extends PlayerListener<? super MediaPlayerWrapper>> void addListener(T listener) {
        listeners.add(listener);
    }

    /**
     * Each listener gets onDestroy before the list is cleared, so any dispatch made afterwards
     * reaches no one until listeners are added again.
     */
    public void destroyListeners() {
        for (PlayerListener<? super MediaPlayerWrapper> listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }

    /**
     * Offers the info to listeners in order and stops at the first one whose onInfo returns true,
     * so later listeners never see it. For example, with listeners A, B and C where B returns
     * true, C is skipped and the result is true. An empty list gives false.
     */
    public boolean dispatchInfo(final int what, final Object extra) {
        for (PlayerListener<? super MediaPlayerWrapper> listener : listeners) {
            if (listener.onInfo(what, extra)) {
                return true;
            }
        }
        return false;
    }
}
