/*
 * Wraps one Player for panoramic and VR playback. init creates the player and starts loading the
 * URL. Its callback marks the load complete and stores the projection info, which getMediaInfo and
 * selectProgram later read. A startPlay or resume that arrives before that callback only sets
 * lazyPlay, and the callback then plays unless the status has meanwhile become paused or stopped.
 * The scale and VR setters only store values; toggleVrMode turns them into events posted to the
 * page plugin. stopPlay releases the player and nulls it, after which most calls return early
 * until init runs again.
 */
package com.ixnevex.fc.component.player.panomanager;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.util.Consumer;

import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestCaptureImageEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.core.intent.RequestVRModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent;
import com.tencent.qqlive.modules.vb.qmtpluginkit.impl.plugin.vrvision.QMTVRVisionPlugin;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.plugin.scale.SetEnableDraggingEvent;
import com.tencent.qqlive.plugin.scale.SetMaxScaleEvent;
import com.tencent.qqlive.plugin.scale.SetMinScaleEvent;
import com.tencent.qqlive.plugin.scale.SetResetScaleEvent;
import com.tencent.qqlive.plugin.scale.SetSensitivityEvent;
import com.tencent.qqlive.plugin.scale.ShortVideoScalePlugin;
import com.tencent.qqlive.plugin.scale.SpecifyScaleEvent;
import com.tencent.qqlive.plugin.screenmanager.event.RequestFullScreenEvent;
import com.tencent.qqlive.svpplayer.Definition;
import com.tencent.qqlive.svpplayer.Player;
import com.tencent.qqlive.svpplayer.panomanager.IPanoEventListener;
import com.tencent.qqlive.svpplayer.panomanager.M3u8Utils;
import com.tencent.qqlive.svpplayer.panomanager.PanoPlayerUtils;
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

/**
 * 封装了全景/vr播放器的常用操作
 */
public class PanoPlayerManager {
    public static final String TAG = "SVPPanoPlayerManager";

    public final static float NORMAL_VALUE = 1;

    private Player mPlayer;
    private PanoPlayerUtils.ProjectionInfo mProjectionInfo;
    /**
     * Index of the current program, set by the player's play-index callback and by a successful
     * selectProgram.
     */
    private int mCurrentProgramId;
    // vr下的播放倍率
    private float mVrScale = 2f;
    /**
     * VR zoom limits and pinch sensitivity, posted to the page plugin only when toggleVrMode(true)
     * runs.
     */
    private float mVrModeMaxScale = 4f;
    private float mVrModeMinScale = 0.1f;
    /**
     * Maximum zoom restored by toggleVrMode(false). setMaxZoomRate also updates it.
     */
    private float mNormalMaxScale = 2f;
    private float mVrModeScaleSensitivity = 1f;

    /**
     * Set when playback is requested before projection info has arrived. The load callback
     * consumes it, and pausePlay(true) clears it.
     */
    private boolean lazyPlay = false;
    /**
     * Becomes true only in the projection-info callback. startPlay and pausePlay(false) play
     * directly only after that.
     */
    private boolean loadInfoComplete = false;
    private Activity mActivity;
    private String initUrl;
    private PanoPlayerUtils.ePlayerStatus mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_NOT_INITED;
    private VideoInfoBuilder mPreloadBuilder;

    public String getUrl() {
        return initUrl;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public void registerEventListener(IPanoEventListener callback) {
        // Does nothing before init or after stopPlay, so register the listener after init.
        if (mPlayer == null || mPlayer.pagePlugin() == null) {
            return;
        }
        mPlayer.pagePlugin().setPanoListener(callback);
    }

    public void unregisterEventListener() {
    }

    public void init(Activity activity, String url) {
        initUrl = url;
        mActivity = activity;
        Log.i(TAG, "create media player");
        mPlayer = new Player<>();
        // Resets the load state so a repeated init waits for the new URL's projection info.
        // lazyPlay is not reset here.
        mPlayer.initPlayer(new PanoPlayerConfig(), 0);
        mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_INITED;
        mProjectionInfo = null;
        loadInfoComplete = false;
        // The static ratioDefinition picks the quality. At its initial value of -1, getDefinition
        // falls to the default and loads D720.
        mPlayer.loadVideoWithDefinition(url, getDefinition(ratioDefinition), new Player.ProjectionInfoCallback() {
            @Override
            public void getProjectionInfo(PanoPlayerUtils.ProjectionInfo projectionInfo) {
                loadInfoComplete = true;
                mProjectionInfo = projectionInfo;
                // stopPlay sets STOPPED before releasing the player, so a callback arriving after
                // stop ends here.
                if (mPlayerStatus == PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_STOPPED) {
                    Log.i(TAG, "播放器已经stop,终止流程");
                    return;
                }
                if (lazyPlay) {
                    lazyPlay = false;
                    // A pause issued while the load was pending wins: lazyPlay is cleared but
                    // playback does not start.
                    if (mPlayerStatus != PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PAUSED) {
                        startPlay();
                    }
                }
            }

            @Override
            public void getPlayIndex(int playIndex) {
                mCurrentProgramId = playIndex;
            }
        });
    }

    /**
     * Maps index 0 to 7 onto D240 through D8k in ascending order, for example 5 to D1080. Any
     * other value gives D720.
     */
    private Definition getDefinition(int ratioValue) {
        Definition resolution;
        switch (ratioValue) {
            case 0:
                resolution = Definition.D240;
                break;
            case 1:
                resolution = Definition.D270;
                break;
            case 2:
                resolution = Definition.D320;
                break;
            case 3:
                resolution = Definition.D480;
                break;
            case 4:
                resolution = Definition.D720;
                break;
            case 5:
                resolution = Definition.D1080;
                break;
            case 6:
                resolution = Definition.D4k;
                break;
            case 7:
                resolution = Definition.D8k;
                break;
            default:
                resolution = Definition.D720;
                break;
        }
        return resolution;
    }

    /**
     * vr scale [0.1,4]
     */
    public void setVrScale(float scale) {
        // Only stores the value, which takes effect on the next toggleVrMode(true). For example, 5
        // is stored as 4 and 0.05 as 0.1. NaN fails all three tests and leaves mVrScale unchanged.
        if (scale < 0.1f) {
            mVrScale = 0.1f;
            return;
        }
        if (scale >= 0.1f && scale <= 4) {
            mVrScale = scale;
            return;
        }
        if (scale > 4) {
            mVrScale = 4;
            return;
        }
    }

    public void setVideoContainer(FrameLayout container) {
        if (mPlayer != null) {
            // Uses the Activity saved by init.
            mPlayer.attachToPage(mActivity, container);
        }
    }

    /**
     * Quality index read by init through getDefinition. It is static, so it applies to every
     * manager instance.
     */
    public static int ratioDefinition = -1;

    public void startPlay() {
        // Exceptions thrown by the player are logged and swallowed, so a failed start leaves the
        // previous status in place.
        try {
            if (mPlayer == null) {
                return;
            }
            if (loadInfoComplete) {
                mPlayer.play();
                if (mPlayer.pagePlugin() != null) {
                    mPlayer.pagePlugin().setPlay(true);
                }
                mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PLAYING;
            } else {
                // Deferred start: the projection-info callback calls startPlay again once loading
                // completes.
                lazyPlay = true;
            }
        } catch (Exception e) {
            Log.e(TAG, "startPlay failed", e);
        }
    }

    /**
     * @param shouldPause if true will pause
     */
    public void pausePlay(boolean shouldPause) {
        if (mPlayer == null) {
            return;
        }
        // Resuming mirrors startPlay but does not call pagePlugin().setPlay(true).
        if (!shouldPause) {
            if (loadInfoComplete) {
                mPlayer.play();
                mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PLAYING;
            } else {
                lazyPlay = true;
            }
        } else {
            // Clearing lazyPlay cancels a start that was still waiting for projection info.
            lazyPlay = false;
            mPlayer.pause();
            mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PAUSED;
        }
    }

    public void continuePlay() {
        if (mPlayer == null) {
            return;
        }
        // Unlike startPlay, this does not check loadInfoComplete and calls play(null, true)
        // directly.
        mPlayer.play(null, true);
        mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_PLAYING;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Only a change to landscape requests full screen. Portrait posts nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mPlayer != null && mPlayer.pagePlugin() != null) {
                mPlayer.pagePlugin().postEvent(new RequestFullScreenEvent());
            }
        }
    }

    public void stopPlay() {
        if (mPlayer == null) {
            return;
        }
        Log.i(TAG,"PanoPlayerManager stopPlay");
        mPlayer.stop();
        // The status is set before release so a pending load callback sees STOPPED. After mPlayer
        // is nulled, init is needed to play again.
        mPlayerStatus = PanoPlayerUtils.ePlayerStatus.PLAYER_STATUS_STOPPED;
        Log.i(TAG,"PanoPlayerManager release player");
        mPlayer.release();
        mPlayer = null;
    }

    public void toggleVrMode(Boolean enable) {
        if (mPlayer == null || mPlayer.pagePlugin() == null) {
            return;
        }
        // The VR switch is posted before the zoom settings. A null enable throws
        // NullPointerException on unboxing at the next test, after this event has been posted.
        mPlayer.pagePlugin().postEvent(new RequestVRModeEvent(enable));
        if (enable) {
            // In VR mode the stored VR limits, zoom and sensitivity apply. Leaving VR restores max
            // zoom to mNormalMaxScale and sets min zoom, sensitivity and zoom to 1.
            mPlayer.pagePlugin().postEvent(new SetMinScaleEvent(mVrModeMinScale));
            mPlayer.pagePlugin().postEvent(new SetMaxScaleEvent(mVrModeMaxScale));
            mPlayer.pagePlugin().postEvent(new SpecifyScaleEvent(mVrScale));
            mPlayer.pagePlugin().postEvent(new SetSensitivityEvent(mVrModeScaleSensitivity));
        } else {
            mPlayer.pagePlugin().postEvent(new SetMaxScaleEvent(mNormalMaxScale));
            mPlayer.pagePlugin().postEvent(new SetMinScaleEvent(NORMAL_VALUE));
            mPlayer.pagePlugin().postEvent(new SetSensitivityEvent(NORMAL_VALUE));
            mPlayer.pagePlugin().postEvent(new SpecifyScaleEvent(NORMAL_VALUE));
        }
    }

    public PanoPlayerUtils.PanoPlayerMediaInfo getMediaInfo() {
        PanoPlayerUtils.PanoPlayerMediaInfo mediaInfo = new PanoPlayerUtils.PanoPlayerMediaInfo();
        if (mPlayer != null && mPlayer.getPlayerInfo() != null) {
            // Duration is filled only when player info is available; otherwise the field keeps its
            // default.
            mediaInfo.duration = mPlayer.getPlayerInfo().getDuration();
        }

        // Builds one program entry per projection-list entry, with the list position as
        // programIndex. When there is no projection info or the list is empty, ary_programinfo is
        // left unset.
        if (mProjectionInfo != null && mProjectionInfo.projection_list != null && mProjectionInfo.projection_list.size() > 0) {
            mediaInfo.ary_programinfo = new PanoPlayerUtils.PanoPlayerMediaInfo.PanoProgramInfo[mProjectionInfo.projection_list.size()];
            for (int i = 0; i < mProjectionInfo.projection_list.size(); ++i) {
                mediaInfo.ary_programinfo[i] = new PanoPlayerUtils.PanoPlayerMediaInfo.PanoProgramInfo();
                mediaInfo.ary_programinfo[i].programIndex = i;
                mediaInfo.ary_programinfo[i].resolution = mProjectionInfo.projection_list.get(i).resolution;
            }
        }

        return mediaInfo;
    }

    public void seekTo(int timeMillis) {
        if (mPlayer == null) {
            return;
        }
        mPlayer.seekTo(timeMillis);
    }

    public void selectProgram(int programId) {
        if (programId < 0) {
            VMTPlayerLogger.e(TAG, "program id not exist");
            return;
        }
        PanoPlayerUtils.PanoPlayerMediaInfo mediaInfo = getMediaInfo();
        // Valid ids run from 0 to length - 1. For example, with 3 programs an id of 3 fails 3 > 2
        // and is rejected.
        if (mediaInfo.ary_programinfo == null || programId > mediaInfo.ary_programinfo.length - 1) {
            VMTPlayerLogger.e(TAG, "program id not exist");
            return;
        }
        String selectedResolution = mediaInfo.ary_programinfo[programId].resolution;
        String url = "";
        if (mProjectionInfo != null && mProjectionInfo.projection_list != null) {
            for (int i = 0; i < mProjectionInfo.projection_list.size(); ++i) {
                // Matches by resolution, so the first projection entry with the same resolution
                // supplies the URL. That is entry programId itself unless an earlier entry shares
                // its resolution.
                if (mProjectionInfo.projection_list.get(i).resolution.equals(selectedResolution)) {
                    url = mProjectionInfo.projection_list.get(i).sub_url;
                    break;
                }
            }
        }
        if ("".equals(url)) {
            // With no matching URL nothing is reloaded and mCurrentProgramId keeps its old value.
            VMTPlayerLogger.e(TAG, "program id don't have matched url, player the original url");
        } else {
            if (mPlayer == null) {
                return;
            }
            // Loads the sub-stream as a new online video that starts playing by itself.
            VideoInfoBuilder videoInfoBuilder = new VideoInfoBuilder()
                    .playOnlineVideo(url)
                    .setAutoPlay(true);
            mPlayer.loadVideo(videoInfoBuilder);

            mCurrentProgramId = programId;
        }
    }

    public void setVrModeMaxScale(float scale) {
        // Ignored before init or after stopPlay. Otherwise the value is clamped to [1, 4]: for
        // example, 0.5 becomes 1 and 6 becomes 4. It applies on the next toggleVrMode(true).
        if (mPlayer == null || mPlayer.pagePlugin() == null) {
            return;
        }
        if (scale < NORMAL_VALUE) {
            mVrModeMaxScale = NORMAL_VALUE;
        } else if (scale > 4) {
            mVrModeMaxScale = 4;
        } else {
            mVrModeMaxScale = scale;
        }
    }

    public void setVrModeMinScale(float scale) {
        // Ignored when there is no player or page plugin. Otherwise the value is clamped to [0.1,
        // 1], for example 2 becomes 1, and it applies on the next toggleVrMode(true).
        if (mPlayer == null || mPlayer.pagePlugin() == null) {
            return;
        }
        if (scale < 0.1f) {
            mVrModeMinScale = 0.1f;
        } else if (scale > NORMAL_VALUE) {
            mVrModeMinScale = NORMAL_VALUE;
        } else {
            mVrModeMinScale = scale;
        }
    }

    public void setVrModeScaleSensitivity(float sensitivity) {
        // Clamped to [0.1, 2] even when there is no player, for example 3 becomes 2. It is posted
        // on the next toggleVrMode(true).
        if (sensitivity < 0.1f) {
            mVrModeScaleSensitivity = 0.1f;
        } else if (sensitivity > 2) {
            mVrModeScaleSensitivity = 2;
        } else {
            mVrModeScaleSensitivity = sensitivity;
        }
    }

    public void enableScaling(boolean enable) {
        // Needs a live player, because mPlayer is used without a null check. The contains test
        // relies on how VMTPluginItem defines equality.
        VMTPluginItem scalePluginItem = new VMTPluginItem(ShortVideoScalePlugin.class);
        Set<VMTPluginItem> existingPluginItems = mPlayer.getCurrentPluginConfig().getPluginItemList();
        boolean pluginExist = existingPluginItems.contains(scalePluginItem);
        if (enable) {
            if (!pluginExist) {
                mPlayer.getCurrentPluginConfig().addPlugin(scalePluginItem);
            }
        } else {
            if (pluginExist) {
                mPlayer.getCurrentPluginConfig().removePlugin(scalePluginItem);
            }
        }
        // The player is reinstalled with the current config on every call, even when the plugin
        // set did not change.
        mPlayer.player().installPlayer(mPlayer.getCurrentPluginConfig());
    }

    public void enableVrMode(boolean enable) {
        VMTPluginItem vrVisionPluginItem = new VMTPluginItem(QMTVRVisionPlugin.class);
        Set<VMTPluginItem> existingPluginItems = mPlayer.getCurrentPluginConfig().getPluginItemList();
        boolean pluginExist = existingPluginItems.contains(vrVisionPluginItem);
        if (enable) {
            if (!pluginExist) {
                mPlayer.getCurrentPluginConfig().addPlugin(vrVisionPluginItem);
            }
        } else {
            if (pluginExist) {
                mPlayer.getCurrentPluginConfig().removePlugin(vrVisionPluginItem);
            }
        }
        mPlayer.player().installPlayer(mPlayer.getCurrentPluginConfig());
        // After the VR vision plugin is added or removed, the matching VR and zoom events are
        // posted.
        toggleVrMode(enable);
    }

    public boolean isVrMode() {
        if (mPlayer != null && mPlayer.getPlayerInfo() != null) {
            return mPlayer.getPlayerInfo().isVRMode().get();
        }
        return false;
    }

    public Long getCurrentPositionMs() {
        if (mPlayer != null && mPlayer.getPlayerInfo() != null) {
            return mPlayer.getCurrentPosition();
        }
        // Returns -1 when there is no player or no player info.
        return -1L;
    }

    public int getCurrentProgramId() {
        return mCurrentProgramId;
    }

    public int getBufferPercent() {
        if (mPlayer != null && mPlayer.getPlayerInfo() != null) {
            return mPlayer.getPlayerInfo().getBufferPercent();
        }
        // Returns -1 when there is no player or no player info.
        return -1;
    }

    public PanoPlayerUtils.ePlayerStatus getPlayerStatus() {
        return mPlayerStatus;
    }

    public boolean isDolbyHWSupported() {
        boolean isHardwareAc3Supported = false;
        // ALL_CODECS lists both encoders and decoders. Only the eac3 and eac3-joc types make this
        // return true; plain ac3 does not.
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] supportCodeInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : supportCodeInfos) {
            //ac3编解码器是 "audio/ac3"  , eac3对应"audio/eac3"
            String[] supportTypes = codecInfo.getSupportedTypes();
            for (String supportType : supportTypes) {
                if (supportType.equals("audio/eac3") || supportType.equals("audio/eac3-joc")) {
                    isHardwareAc3Supported = true;
                }
            }
        }
        return isHardwareAc3Supported;
    }


    public void getProjectionInfo(final String url, final Consumer<PanoPlayerUtils.ProjectionInfo> consumer) {
        M3u8Utils.parser(url, new M3u8Utils.IParserCallback() {
            @Override
            public void onSuccess(PanoPlayerUtils.ProjectionInfo info) {
                consumer.accept(info);
            }

            @Override
            public void onFail() {
                PanoPlayerUtils.ProjectionInfo info = new PanoPlayerUtils.ProjectionInfo();
                info.master_url = url;
                consumer.accept(info);
            }
        });
    }

    public void captureVideo() {
        if (mPlayer != null && mPlayer.pagePlugin() != null) {
            mPlayer.pagePlugin().postEvent(new RequestCaptureImageEvent(0, 0, 1));
        }
    }

    public void enableDragging(Boolean enable) {
        if (mPlayer != null && mPlayer.pagePlugin() != null) {
            mPlayer.pagePlugin().postEvent(new SetEnableDraggingEvent(enable));
        }
    }

    public void setMaxZoomRate(float rate) {
        // The value is stored so a later toggleVrMode(false) restores it, and it is also posted at
        // once. No clamping is applied.
        mNormalMaxScale = rate;
        if (mPlayer != null && mPlayer.pagePlugin() != null) {
            mPlayer.pagePlugin().postEvent(new SetMaxScaleEvent(rate));
        }
    }

    public void enableAutoZoomDown(Boolean enable) {
        if (mPlayer != null && mPlayer.pagePlugin() != null) {
            mPlayer.pagePlugin().postEvent(new SetResetScaleEvent(enable));
        }
    }

    public void setStretchMode(int mode) {
        if (mPlayer != null && mPlayer.pagePlugin() != null) {
            mPlayer.pagePlugin().postEvent(new RequestStretchModeEvent(mode));
        }
    }

    public boolean deleteAllPreload() {
        // Returns true only when a preload builder was held and has now been dropped.
        if (mPreloadBuilder != null) {
            mPreloadBuilder = null;
            return true;
        }
        return false;
    }

    public static String md5(String string) {
        // Null or empty input returns null, and so does a missing MD5 algorithm.
        if (string == null || "".equals(string)) {
            return null;
        }
        String md5;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            messageDigest.update(string.getBytes());
            BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
            md5 = bigInteger.toString(16);
            // BigInteger drops leading zero digits, so the hex is left-padded to 32. For example,
            // a digest whose first byte is 0x0f prints 31 digits and gets one leading 0.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
