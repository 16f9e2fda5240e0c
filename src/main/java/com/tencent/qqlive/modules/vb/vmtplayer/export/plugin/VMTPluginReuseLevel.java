/*
 * Plugin reuse levels, each carrying a head-start use count for the reuse pool.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.export.plugin;

/**
 * 插件的复用级别：级别越高，回收后在复用池里排得越靠前、越晚被淘汰。
 */
public enum VMTPluginReuseLevel {
    /**
     * DISABLE and LOW share a head start of 0, so this count alone cannot tell them apart.
     */
    DISABLE(0),
    LOW(0),
    MIDDLE(10),
    HIGH(100);

    private final int mInitUsedTimes;

    VMTPluginReuseLevel(int initUsedTimes) {
        mInitUsedTimes = initUsedTimes;
    }

    /**
     * 进入复用池时预先计入的使用次数。
     */
    public int initUsedTimes() {
        return mInitUsedTimes;
    }
}
