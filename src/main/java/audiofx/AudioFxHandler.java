/*
 * Adds an audio effect to, or removes one from, the wrapped player's audio effect processor. A
 * result code is reported to the callback on the calling thread before the method returns. Adding
 * also connects the processor to the player as a post-processor.
 */
package audiofx;

import com.tencent.qqlive.modules.vb.playerplugin.impl.MediaPlayerWrapper;
import com.tencent.qqlive.modules.vb.playerplugin.impl.event.audiofx.IVMTAudioFxOperateCallback;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKAudioFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.audio.ITVKAudioFx;

import handler.PluginBase;

/**
 * 音效：把音效加入或移出播放器的音效处理器，结果码（0 成功）交给回调。
 */
public class AudioFxHandler extends PluginBase<MediaPlayerWrapper> {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_PROCESSOR = -1;
    public static final int RESULT_PLAYER_STATE = -2;

    public void addAudioFx(ITVKAudioFx audioFx, IVMTAudioFxOperateCallback callback) {
        ITVKAudioFxProcessor processor = player.getAudioFxProcessor();
        // A missing processor and a null audioFx both report RESULT_NO_PROCESSOR.
        int result = RESULT_NO_PROCESSOR;
        if (processor != null && audioFx != null) {
            try {
                processor.addFxModel(audioFx);
                // The processor is connected after each successful add. An IllegalStateException
                // from either call is logged and reported as RESULT_PLAYER_STATE.
                player.connectPostProcessor(processor);
                result = RESULT_OK;
            } catch (IllegalStateException e) {
                logException("VMTAudioFxHandler", "addAudioFx caught Exception", e);
                result = RESULT_PLAYER_STATE;
            }
        }
        notifyResult(callback, result);
    }

    public void removeAudioFx(ITVKAudioFx audioFx, IVMTAudioFxOperateCallback callback) {
        ITVKAudioFxProcessor processor = player.getAudioFxProcessor();
        int result = RESULT_NO_PROCESSOR;
        if (processor != null && audioFx != null) {
            // Removal only changes the processor and does not connect it again.
            processor.removeFx(audioFx);
            result = RESULT_OK;
        }
        notifyResult(callback, result);
    }

    private static void notifyResult(IVMTAudioFxOperateCallback callback, int result) {
        // A null callback skips the report; the add or remove has already run.
        if (callback != null) {
            callback.onAudioFxOperateResult(result);
        }
    }
}
