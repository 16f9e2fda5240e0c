/*
 * Toggles short-video playback and feeds the result into a view model that drives a pause
 * indicator. On a single tap the receiver calls postPlayEvent, which checks the player's state
 * before acting: if it is playing it posts a pause request, otherwise a play request, and then it
 * pushes the current playing flag to the view model. On play and pause events, and on error and
 * completion, updatePlayState pushes that flag without changing playback. The indicator is hidden
 * each time the plugin attaches to a player.
 */
package com.tencent.qqlive.plugin.shortvideoplaypause;

import android.view.View;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPauseEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestPlayEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.IVMTPluginDataSource;
import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.export.view.VMTBasePluginViewConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginInfo;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin.VMTBasePluginReceiver;

public class ShortVideoPlayPausePlugin extends VMTBasePlugin<IVMTPluginDataSource, VMTBasePluginInfo, VMTBasePluginViewConfig> {
    private static final String TAG = "ShortVideoPlayPausePlugin";

    /**
     * Created once in the constructor. postPlayEvent and updatePlayState write the playing flag
     * into it.
     */
    private ShortVideoPlayPausePluginViewModel mShortVideoPlayPausePluginViewModel;

    public ShortVideoPlayPausePlugin() {
        mShortVideoPlayPausePluginViewModel = new ShortVideoPlayPausePluginViewModel(this);
    }

    @Override
    protected Class<? extends VMTBasePluginReceiver<? extends VMTBasePlugin<?, ?, ?>>> getDefaultReceiverType() {
        return ShortVideoPlayPausePluginReceiver.class;
    }

    @Override
    protected void didAttachToPlayer() {
        super.didAttachToPlayer();
        if (mShortVideoPlayPausePluginViewModel != null) {
            // Hidden on attach, before any play state has been pushed, so no stale indicator shows
            // on a fresh player.
            mShortVideoPlayPausePluginViewModel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected VMTPluginReuseLevel getReuseLevel() {
        return VMTPluginReuseLevel.HIGH;
    }

    @Override
    public VMTBasePluginInfo getSharedInfo() {
        return null;
    }

    protected void postPlayEvent() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        // The choice uses the state before the request. Playing leads to a pause request; any
        // non-playing state, such as paused, stopped or completed, leads to a play request.
        if (playerInfo.isPlaying()) {
            postEvent(new RequestPauseEvent(TAG));
        }else{
            postEvent(new RequestPlayEvent(true));
        }
        // The flag is read again after posting. The receiver also pushes it again on OnPlayEvent
        // and OnPauseEvent, so the indicator follows the state the player reports afterwards.
        mShortVideoPlayPausePluginViewModel.updatePlayState(getPlayerInfo().isPlaying());
    }

    /**
     * Refreshes the indicator without touching playback. A null player info leaves it as it was.
     */
    protected void updatePlayState() {
        VMTPlayerInfo playerInfo = getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        mShortVideoPlayPausePluginViewModel.updatePlayState(getPlayerInfo().isPlaying());
    }
}
