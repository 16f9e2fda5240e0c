/*
 * Drives the player's video post-processing effects (VR projection, original colour, colour-blind
 * correction and blur play) through the effect processor the host player supplies. Each effect is
 * added to or removed from that processor, and the processor is connected to or disconnected from
 * the player. The outcome is written into playerInfo so later calls and prepare callbacks can read
 * it. The VR effect object is kept and reused until VR is switched off, and the blur helper is
 * created on first use. On prepare, VR mode is realigned with the video, and colour effects are
 * reapplied only when VR is off.
 */
package app.alvomex;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.playerplugin.impl.effect.TVKEffectHelper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.extra.intent.RequestStretchModeEvent;
import com.tencent.qqlive.modules.vb.playerplugin.impl.utils.VMTPlayerInfoUtils;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVRFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;

import app.capability.CapabilityChecker;
import handler.PluginBase;

/**
 * 特效插件
 */
public class AlvoMexPluginHandler extends PluginBase<PostProcessorHost> {

    /**
     * Created on the first switch into VR and reused after that; cleared when VR is turned off,
     * and dual-vision and rotation calls do nothing while it is null.
     */
    private ITVKVRFx vrFx;
    private BlurPlayFxHelper blurHelper;

    /**
     * 清除媒体播放器特效
     */
    private void clearMediaPlayerFx() {
        // Nothing happens until tryApplyBlurPlay has created the helper; passing a null processor
        // lets the helper fetch one from the player itself.
        if (blurHelper != null) {
            logInfo( "VMTAlvoMexPlayerPluginHandler", "playInfo clearMediaPlayerFx vid=" + playerInfo.getVid() + " " +
                    "player=" + player.hashCode());
            blurHelper.clearBlurPlayFx(null, playerInfo);
        }
    }

    // -------------------------------------------- color blind/  color original ---------------------------------------------

    public void setColorOriginalEffect(boolean open) {
        // The comparison unboxes, so the stored value must be non-null. A call that asks for the
        // current state does nothing.
        if (playerInfo.isOriginalColorMode().get() == open) {
            return;
        } else {
            setColorOriginalEffectInternal(open);
        }
    }

    public void setColorOriginalEffectInternal(boolean open) {
        // Turning the effect off is always attempted; turning it on first asks TVKEffectHelper
        // whether it is allowed for the current VR state and definition.
        if (!open || TVKEffectHelper.isOriginalEffectAllowed(VMTPlayerInfoUtils.isVR(playerInfo), (VMTDefinition) playerInfo.getDefinition().get())) {
            boolean success = TVKEffectHelper.setOriginalEffect(player, open);
            // playerInfo records the new mode only when the player accepted it, so a failed call
            // leaves the stored state unchanged.
            if (success) {
                playerInfo.setOriginalEffect(open);
            }
        }
    }

    public void setVRMode(boolean vr) {
        // Switching VR off skips the capability check, so it still works on a device that reports
        // no VR support.
        if (!vr || CapabilityChecker.isVRSupported()) {
            ITVKVideoFxProcessor processor = player.getAlvoMexProcessor();
            if (processor == null) {
                logError( "VMTAlvoMexPlayerPluginHandler", "AlvoMexProcessor is null.");
                return;
            }

            if (vr) {
                // Reusing the existing effect means enabling VR twice does not build a second VR
                // effect object.
                if (vrFx == null) {
                    vrFx = ((ITVKVRFx) TVKSDKMgr.getProxyFactory().createAlvoMex(TVKVideoFxType.EFFECT_VR));
                }
                processor.addFxModel(vrFx);
                try {
                    player.connectPostProcessor(processor);
                } catch (IllegalStateException e) {
                    logException( "VMTAlvoMexPlayerPluginHandler", "setVRMode caught Exception", e);
                    // Returning here, as in the disconnect branch, leaves playerInfo's VR mode at
                    // its old value when the processor cannot be connected.
                    return;
                }
            } else {
                if (vrFx != null) {
                    processor.removeFx(vrFx);
                }
                // Dropped even when removal was skipped, so the next switch into VR builds a fresh
                // effect.
                vrFx = null;
                try {
                    player.disconnectPostProcessor(processor);
                } catch (IllegalStateException e) {
                    logException( "VMTAlvoMexPlayerPluginHandler", "setVRMode caught Exception", e);
                    return;
                }
            }

            if (vr) {
                // 设置媒体播放器为VR播放器
                playerInfo.setMediaVideoType(1);
            }

            // Reached only after connect or disconnect succeeded, so the stored mode follows what
            // the player actually did.
            playerInfo.setVRMode(vr);
        }
    }

    public void setVrDualVision(boolean dual) {
        if (vrFx != null && playerInfo.isVRMode().get()) {
            int pattern = 1;
            if (dual) {
                pattern = 2;
            }
            logInfo( "VMTAlvoMexPlayerPluginHandler", " setVrDualVision = " + dual + " pattern = " + pattern);
            vrFx.setVrViewPattern(pattern);
        }
        // Stored even when no VR effect is active, so rotateVr and later VR sessions see the
        // requested setting.
        playerInfo.setVRDualVision(dual);
    }

    @Override
    public void onVideoPrepared() {
        boolean vr = VMTPlayerInfoUtils.isVR(playerInfo);
        // Only a mismatch calls setVRMode, so preparing another video of the same kind does not
        // reconnect the processor.
        if (playerInfo.isVRMode().get() != vr) {
            setVRMode(vr);
        }

        // seek结束
        playerInfo.setIsMediaPlayerSeeking(false);
    }

    @Override
    public void resetColorBlindIfDrm() {
        if ( playerInfo.isDRM()) {
            setColorBlindMode("DEFAULT");
        }
    }

    @Override
    public void restoreEffectsOnPrepared() {
        if ( !playerInfo.isVRMode().get()) {
            // The mode lives in static state in ColorBlindHelper, so a non-default mode chosen for
            // an earlier video is reapplied here.
            String colorBlindMode = ColorBlindHelper.getColorBlindMode();
            if (!colorBlindMode.equals("DEFAULT")) {
                setColorBlindMode(colorBlindMode);
            }

            // 恢复原图
            if (playerInfo.isOriginalColorMode().get()) {
                // Calls the internal setter directly, because setColorOriginalEffect would return
                // early when the stored flag is already true.
                setColorOriginalEffectInternal(true);
            }
        }

        // seek结束
        playerInfo.setIsMediaPlayerSeeking(false);

        // 将上次seek位置设为片头跳过位置
        if (playerInfo.getCurrentVideoInfo() != null) {
            playerInfo.setLastSeekToTime(playerInfo.getFinalSkipStartMs());
        }
    }

    // --------------------------- color blind  ---------------------------------------

    /**
     * 设置屏幕视觉矫正模式
     *
     * @param colorType
     */
    public void setColorBlindMode(String colorType) {
        // The mode is stored after the switch attempt and is kept even if no processor was
        // available and nothing was applied.
        ColorBlindHelper.switchColorBlindMode(player, colorType);
        ColorBlindHelper.setColorBlindMode2(colorType);
    }

    /**
     * 尝试开启模糊播放
     */
    private void tryApplyBlurPlay(BlurPlayParams params) {
        if (blurHelper == null) {
            blurHelper = new BlurPlayFxHelper(player);
        }
        logInfo("VMTAlvoMexPlayerPluginHandler", "playInfo tryApplyBlurPlayFeature vid=" + playerInfo.getVid() + " player=" + player.hashCode());
        // Only a true result sends the stretch-mode request; as written, the helper resets the
        // blurring flag and returns false.
        if (blurHelper.clearBlurPlayState(params, playerInfo)) {
            sendEvent(new RequestStretchModeEvent(1));
        }
    }

    public void toggleBlurPlay(BlurPlayParams params) {
        if (playerInfo.isBlurPlaying()) {
            clearMediaPlayerFx();
        } else {
            tryApplyBlurPlay(params);
        }
    }

    public void rotateVr(float xDistance, float yDistance) {
        // Rotation applies only in dual-vision VR with an effect present, and the third rotation
        // argument is always 0.
        if (vrFx != null && playerInfo.isVRMode().get() && playerInfo.isVRDualVision()) {
            vrFx.doRotate(xDistance, yDistance, 0);
        }
    }


}
