package app.alvomex;

import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKPostProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;

/**
 * 后处理器相关接口
 */
public interface PostProcessorHost {

    /**
     * 绑定process
     *
     * @param postProcessor process
     */
    void connectPostProcessor(ITVKPostProcessor postProcessor) throws IllegalStateException;

    /**
     * 解绑process
     *
     * @param postProcessor process
     */
    void disconnectPostProcessor(ITVKPostProcessor postProcessor) throws IllegalStateException;

    /**
     * 获取视频特效处理器
     */
    ITVKVideoFxProcessor getAlvoMexProcessor();
}
