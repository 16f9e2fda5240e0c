/*
 * Removes the blur video effect from the player's effect processor and keeps playerInfo's blurring
 * flag in step. Both methods clear the flag first, whatever happens afterwards. clearBlurPlayFx
 * takes the processor from the caller or, if that is null, from the host, removes the stored
 * effect, then disconnects the processor. The effect reference is cleared before the disconnect,
 * so a failed disconnect still forgets it.
 */
package app.alvomex;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTPlayerInfoImpl;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;

public class BlurPlayFxHelper {

    private final PostProcessorHost host;

    private ITVKVideoFx blurFx = null;

    public BlurPlayFxHelper(PostProcessorHost host) {
        this.host = host;
    }

    /**
     * 重置模糊播放状态
     *
     * @param params 模糊播放参数
     * @return 模糊播放开关是否需要变更
     */
    public boolean clearBlurPlayState(BlurPlayParams params, VMTPlayerInfoImpl playerInfo) {
        playerInfo.setBlurPlaying(false);
        return false;
    }


    /**
     * 关闭模糊特效
     */
    public boolean clearBlurPlayFx(ITVKVideoFxProcessor process, VMTPlayerInfoImpl playerInfo) {
        playerInfo.setBlurPlaying(false);
        // A missing host or effect counts as success, since there is nothing to remove.
        if( host == null || blurFx == null) return true;
        if (process == null) {
            process = host.getAlvoMexProcessor();
        }
        if (process == null) {
            VMTPlayerLogger.e("BlurPlayFxHelper", "helper clearBlurPlayFx failed process is null player=" + host.hashCode() );
            // False means no processor was available; the effect reference is kept so a later call
            // can retry.
            return false;
        }
        try {
            process.removeFx(blurFx);
            blurFx = null;
            host.disconnectPostProcessor(process);
            VMTPlayerLogger.i("BlurPlayFxHelper", "helper removeFxModel+dicConnectProcess, player=" + host.hashCode());
            return true;
        } catch (IllegalStateException ex) {
            VMTPlayerLogger.e("BlurPlayFxHelper", "helper clearBlurPlayFx Exception=" + ex.getMessage() );
        }
        return false;
    }

}
