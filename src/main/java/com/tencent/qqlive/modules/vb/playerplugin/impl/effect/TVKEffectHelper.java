/*
 * Turns a color-correction video effect on or off through a post-processor host, and decides
 * whether that effect may be offered. isOriginalEffectAllowed checks VR mode, a data-source
 * support flag and the stream definition; setOriginalEffect then attaches or detaches the effect.
 * The effect instance lives in one static field shared by every caller: it is created lazily on
 * open and cleared on close. Opens and closes should therefore alternate, so that the processor
 * and the field stay in step.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl.effect;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.utils.VMTPlayerLogger;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;
import com.tencent.qqlive.tvkplayer.api.postprocess.ITVKVideoFxProcessor;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.ITVKVideoFx;
import com.tencent.qqlive.tvkplayer.api.postprocess.effect.video.TVKVideoFxType;

import datasource.DataSourceOperator;

import app.alvomex.PostProcessorHost;

public class TVKEffectHelper {
    /**
     * Null until the first open; later opens reuse it, and a close that finds a processor resets
     * it to null.
     */
    private static ITVKVideoFx alvoMex;

    public static boolean isOriginalEffectAllowed(boolean isVr, VMTDefinition definition) {
        boolean support = DataSourceOperator.isSupported();
        boolean isDefinitionSupport = isDefinitionSupported(definition);
        new StringBuilder().append("setColorOriginalEffectState isVr=").append(isVr).append(" support=").append(support)
                .append(" isDefinitionSupport=").append(isDefinitionSupport);
        // True only when all three checks pass, e.g. isVr=false, support=true and definition=HDR10
        // gives false because HDR10 is excluded.
        return !isVr && support && isDefinitionSupport;
    }

    public static boolean setOriginalEffect(PostProcessorHost postProcessorHost, boolean isOpen) {
        if (postProcessorHost == null) {
            VMTPlayerLogger.e("TVKEffectHelper", "setOriginalEffect Operator Is Null");
            return false;
        }

        if (isOpen) {
            ITVKVideoFxProcessor alvoMexProcessor = postProcessorHost.getAlvoMexProcessor();
            if (alvoMexProcessor == null) {
                VMTPlayerLogger.e("TVKEffectHelper", "setOriginalEffect AlvoMexProcessor Is Null");
                return false;
            }

            // Created only once, so repeated opens add the same instance to the processor again.
            if (alvoMex == null) {
                alvoMex = TVKSDKMgr.getProxyFactory().createAlvoMex(TVKVideoFxType.EFFECT_COLOR_CORRECTION);
            }
            alvoMexProcessor.addFxModel(alvoMex);
            try {
                // A connection failure surfaces as IllegalStateException and is reported as false;
                // by this point the effect has already been added to the processor.
                postProcessorHost.connectPostProcessor(alvoMexProcessor);
            } catch (IllegalStateException e) {
                VMTPlayerLogger.e("TVKEffectHelper", "setOriginalEffect caught Exception", e);
                return false;
            }

            setOriginalEffectState(true);
            VMTPlayerLogger.i("TVKEffectHelper", "setOriginalEffect Open Success");
            return true;
        } else {
            ITVKVideoFxProcessor alvoMexProcessor = postProcessorHost.getAlvoMexProcessor();
            setOriginalEffectState(false);
            if (alvoMexProcessor == null) {
                VMTPlayerLogger.e("TVKEffectHelper", "setOriginalEffect AlvoMexProcessor Is Null");
                return false;
            }

            // Clearing the field after removal makes the next open build a fresh effect instance.
            alvoMexProcessor.removeFx(alvoMex);
            alvoMex = null;

            try {
                postProcessorHost.disconnectPostProcessor(alvoMexProcessor);
            } catch (IllegalStateException e) {
                VMTPlayerLogger.e("TVKEffectHelper", "setOriginalEffect caught Exception", e);
                return false;
            }

            VMTPlayerLogger.i("TVKEffectHelper", "setOriginalEffect Close Success");
            return true;
        }
    }

    /**
     * Only HDR10, HDR_PLUS and DOLBY are rejected; any other value counts as supported, including
     * null, since equals(null) is false.
     */
    public static boolean isDefinitionSupported(VMTDefinition definition) {
        if (VMTDefinition.HDR10.equals(definition) ||
                VMTDefinition.HDR_PLUS.equals(definition) ||
                VMTDefinition.DOLBY.equals(definition)
        ) {
            return false;
        }
        return true;
    }

    public static void setOriginalEffectState(boolean state) {
    }

    public enum TVKEffectType {
        // 原画
        ORIGINAL_EFFECT,
    }
}
