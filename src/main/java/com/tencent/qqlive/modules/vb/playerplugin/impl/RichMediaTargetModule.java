/*
 * Holds only the accessor that returns the player's rich-media synchronizer.
 */
package com.tencent.qqlive.modules.vb.playerplugin.impl;

import com.tencent.qqlive.tvkplayer.api.richmedia.sync.ITVKRichMediaSynchronizer;

/**
 * 富媒体同步器的来源。
 */
public final class RichMediaTargetModule {
    private RichMediaTargetModule() {
    }

    public interface RichMediaTarget {
        /**
         * Can throw IllegalStateException instead of returning a synchronizer.
         */
        ITVKRichMediaSynchronizer getRichMediaSynchronizer() throws IllegalStateException;
    }
}
