/*
 * Plain settings holder for building a reuse pool. The no-argument constructor turns caching on
 * with 50 entries, enables clearing on low memory and sets the auto trim interval to 0.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

/**
 * 构建pool的参数
 */
public class VMTReusePoolParam {
    public boolean mIsEnableCache;
    public int mCacheCount;
    public boolean mIsClearOnLowMemory;
    public int mAutoTrimInterval;
    public VMTReusePoolParam() {
        this.mIsEnableCache = true;
        this.mCacheCount = 50;
        this.mIsClearOnLowMemory = true;
        this.mAutoTrimInterval = 0;
    }

    /**
     * Argument order differs from field order: both flags come first, then the two ints.
     */
    public VMTReusePoolParam(boolean isEnableCache,boolean isClearOnLowMemory,
                             int cacheCount,int autoTrimInterval){
        this.mIsEnableCache = isEnableCache;
        this.mCacheCount = cacheCount;
        this.mIsClearOnLowMemory = isClearOnLowMemory;
        this.mAutoTrimInterval = autoTrimInterval;
    }
}
