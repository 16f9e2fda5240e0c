/*
 * Turns player callbacks and numbered messages into player-info updates and plugin events. On
 * attach it registers itself as the backend's video-size listener, and it unregisters on detach. A
 * size change picks a surface kind, may put the player into an error state for oversized video,
 * and then posts the new size. Messages 21 and 22 start and stop buffering through posted tasks,
 * 50 records a flow id, and 62 and 55 raise first-frame and loop-completion events. The last
 * download state and logo scene are kept so that repeating the same value does nothing, while
 * speed, alignment and user info go straight to the backend.
 */
package app.player;

import android.util.Size;

import handler.PluginBase;
import app.user.UserInfoProvider;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerState;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTVideoInfo;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestStopEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestUseSurfaceViewEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnFirstFrameReadyEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.state.OnLoopPlayCompletionEvent;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.YT;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

public class PlayerFunctionHandler extends PluginBase<PlayerBackend> implements ITVKMediaPlayer.OnVideoSizeChangedListener {
    /**
     * One shared object, attached as the extra whenever oversized video puts the player into
     * ERROR.
     */
    public static final Object errorExtra = new Object();
    /**
     * Last download state applied; it starts at 0, and onResume turns 1 into 2, which resumes the
     * download.
     */
    private int downloadState = 0;
    /**
     * Last logo scene reported; it starts at 0, so a first scene of 0 is never dispatched.
     */
    private int logoScene;

    private void stopBuffering() {
        playerInfo.setBuffering(false);
    }

    private void startBuffering() {
        playerInfo.setBuffering(true);
    }

    private void postStopBuffering() {
        post(() -> this.stopBuffering());
    }

    private void postStartBuffering() {
        post(() -> startBuffering());
    }

    /**
     * Forwards any type and payload unchanged to the dispatcher, the same channel that
     * sendBooleanEvent and setLogoScene use with the fixed types 9 and 8.
     */
    public void dispatchMessage(int messageType, Object payload) {
        getDispatcher().onRealTimeInfo(messageType, payload);
    }

    @Override
    protected void onAttach() {
        player.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void onPlaybackStart() {
        // The logo scene is taken from the current video only when one is known, and setLogoScene
        // dispatches it only if it differs.
        VMTVideoInfo currentVideoInfo = playerInfo.getCurrentVideoInfo();
        if (null != currentVideoInfo) {
            setLogoScene(currentVideoInfo.logoScene);
        }
        // Playback start clears any seek-in-progress flag.
        playerInfo.setIsMediaPlayerSeeking(false);
    }

    @Override
    public void onDetach() {
        player.setOnVideoSizeChangedListener(null);
    }

    @Override
    public void onResume() {
        // Only state 1 is resumed here; other states, including 0, are left as they are.
        if (downloadState == 1) {
            setDownloadState(2);
        }
    }

    @Override
    public void onVideoSizeChanged(ITVKMediaPlayer mediaPlayer, int width, int height) {
        // Unboxing: a null value here would throw a NullPointerException.
        if (!this.playerInfo.isTextureView().get()) {
            sendEvent(new RequestUseSurfaceViewEvent(true));
        }
        // Oversized video is treated as an error unless YT.def() allows it
        if (!YT.def() && Math.max(width, height) > 5000) {
            // Example: 5120x2880 has a max of 5120 > 5000, so the player enters ERROR, a stop is
            // requested and the surface-view request is withdrawn; 3840x2160 passes.
            this.playerInfo.setState(VMTPlayerState.ERROR, errorExtra);
            sendEvent(new RequestStopEvent());
            sendEvent(new RequestUseSurfaceViewEvent(false));
        }
        // The size is stored through a posted task, and it is stored even when the error branch
        // above ran.
        post(new Runnable() {
            @Override
            public void run() {
                PlayerFunctionHandler.this.playerInfo.setVideoSize(new Size(width, height));
            }
        });
    }

    public void refreshUserInfo() {
        // User info is read fresh from the provider on every call.
        player.updateUserInfo(UserInfoProvider.getUserInfo());
    }

    public void sendBooleanEvent(boolean booleanData) {
        getDispatcher().onRealTimeInfo(9, Boolean.valueOf(booleanData));
    }

    /**
     * Repeated values are ignored; a new value of 2 resumes and any other new value pauses, e.g. 0
     * to 1 pauses, 1 to 2 resumes, and 2 to 2 does nothing.
     */
    public void setDownloadState(int downloadState) {
        if (this.downloadState == downloadState) {
            return;
        }
        if (downloadState == 2) {
            player.resumeDownload();
        } else {
            player.pauseDownload();
        }
        // The value is stored only after the backend call, so it reflects the last state sent.
        this.downloadState = downloadState;
    }

    public void setLogoScene(int logoScene) {
        if (logoScene != this.logoScene) {
            // Type 8 carries the new scene boxed as an Integer.
            getDispatcher().onRealTimeInfo(8, Integer.valueOf(logoScene));
            this.logoScene = logoScene;
        }
    }

    @Override
    public boolean handleMessage(int messageType, Object payload) {
        switch (messageType) {
            case 21:
                postStartBuffering();
                return true;
            case 50:
                // The flow id is recorded but the message is left for other handlers
                playerInfo.setFlowId((String) payload);
                return false;
            case 22:
                postStopBuffering();
                return true;
            case 62:
                logInfo("VMTPlayerFunctionHandler", "on first frame ready operator:" + this.player);
                sendEvent(new OnFirstFrameReadyEvent());
                return true;
            case 55:
                sendEvent(new OnLoopPlayCompletionEvent());
                return true;
        }
        return false;
    }

    /**
     * Both the backend and the recorded player info are updated, so they report the same ratio.
     */
    public void setPlaySpeed(float speedRatio) {
        player.setPlaySpeedRatio(speedRatio);
        playerInfo.setPlaySpeedRatio(speedRatio);
    }

    /**
     * Passes the value to the backend without checking it.
     */
    public void applyAlignment(int alignment) {
        player.setAlignment(alignment);
    }
}
