/*
 * Caches recycled plugin instances, at most one per plugin class, so that take can return an
 * existing instance for a class instead of a new one. Entries live in a TreeMap ordered by
 * PoolKey, with the most-used and then the most recently inserted classes first. A HashMap from
 * class to the same key object lets recycle and take find an entry in one lookup, so every insert
 * and removal must update both maps together. The static settings take effect only if configure
 * runs before getInstance first builds the singleton. Entries over capacity are evicted from the
 * tail right away, LOW-level plugins can schedule a delayed pass that drops everything ranked
 * below the MIDDLE threshold, and a low-memory callback empties the pool.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.plugin;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.tencent.qqlive.modules.vb.vmtplayer.export.plugin.VMTPluginReuseLevel;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.VMTPlayerInitConfig;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.config.VMTPluginItem;
import com.tencent.qqlive.modules.vb.vmtplayer.impl.thread.VMTThreadSchedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PluginReusePool implements ComponentCallbacks {
    /**
     * Set by the constructor; once it is true, configure ignores further calls.
     */
    private static boolean initialized = false;
    /**
     * Insertion counter shared by all keys and used only to break ties between equal usage counts.
     * It starts at 1, so real keys always have an order above the probe key's 0 in
     * trimBelowMiddle.
     */
    private static int nextOrder = 1;
    private static boolean enableCache = true;
    private static int cacheCount = 50;
    private static boolean clearOnLowMemory = true;
    /**
     * Delay in seconds before the automatic trim; scheduleTrim multiplies it by 1000. A value of 0
     * or less disables the timer.
     */
    private static int autoTrimInterval = 0;

    public static PluginReusePool getInstance() {
        return SingletonHolder.instance;
    }

    private final TreeMap<PoolKey, VMTBasePlugin> pool = new TreeMap<>();
    private final HashMap<Class, PoolKey> index = new HashMap<>();
    /**
     * Keeps at most one delayed trim pending; onTrimTimeout resets it.
     */
    private boolean trimScheduled = false;

    private PluginReusePool() {
        initialized = true;
        // Registration happens only at construction, so the low-memory callback is active only if
        // clearOnLowMemory was true and an app context existed at that point.
        if (clearOnLowMemory && VMTPlayerInitConfig.getAppContext() != null) {
            VMTPlayerInitConfig.getAppContext().registerComponentCallbacks(this);
        }
    }

    /**
     * A null param is ignored, and so is any call made after the singleton exists, because the
     * constructor has already read the static fields.
     */
    public static void configure(VMTReusePoolParam param) {
        if (!initialized && param != null) {
            enableCache = param.mIsEnableCache;
            cacheCount = param.mCacheCount;
            clearOnLowMemory = param.mIsClearOnLowMemory;
            autoTrimInterval = param.mAutoTrimInterval;
        }
    }

    static class PoolKey implements Comparable<PoolKey> {
        final Class type;
        int usedTimes;
        int order;

        public PoolKey(final Class type, final int usedTimes, final int order) {
            this.type = type;
            this.usedTimes = usedTimes;
            this.order = order;
        }

        @Override
        public int compareTo(final PoolKey o) {
            // Keys of the same class compare equal whatever their counts, which is what makes the
            // pool hold one entry per class.
            if (this.type == o.type) {
                return 0;
            }

            // With equal counts the larger order sorts first; for example, order 5 comes before
            // order 3, so the older entry is nearer the tail and is evicted first.
            if (this.usedTimes == o.usedTimes) {
                // 次数相同时，后插入的排在前面
                return this.order < o.order ? 1 : -1;
            }

            // A higher usedTimes sorts first, which leaves the least-used entries at the tail
            // where pollLastEntry removes them.
            return this.usedTimes > o.usedTimes ? -1 : 1;
        }
    }

    /**
     * A new key starts at the reuse level's initUsedTimes plus the plugin's own mUsedTimes plus
     * one. An existing key adds the incoming plugin's mUsedTimes, and the incoming instance
     * replaces the pooled one. For example, with a base of 10 and mUsedTimes 0, the key becomes 11
     * and the plugin's mUsedTimes becomes 1. If that plugin is taken and recycled again, its new
     * key is 10+1+1=12.
     */
    private synchronized void addToPool(VMTBasePlugin plugin) {
        VMTPluginReuseLevel reuseLevel = plugin.getReuseLevel();
        int initUsedTimes = reuseLevel.initUsedTimes();
        PoolKey key = index.get(plugin.getClass());
        if (key == null) {
            key = new PoolKey(plugin.getClass(), initUsedTimes, nextOrder++);
            index.put(plugin.getClass(), key);
            key.usedTimes += plugin.mUsedTimes + 1;
        } else {
            // Removed before usedTimes changes, because the TreeMap finds keys by comparing
            // counts. Mutating the count first could send the search down the wrong branch and
            // leave a stale entry behind.
            pool.remove(key);
            key.usedTimes += plugin.mUsedTimes;
        }

        // Stored relative to the base so that the next recycle can add the count back on top of
        // initUsedTimes.
        plugin.mUsedTimes = key.usedTimes - initUsedTimes;
        pool.put(key, plugin);
        // Runs after the insert, so the new entry can itself be evicted if it ranks last.
        trimTo(cacheCount);
        scheduleTrim(plugin.getReuseLevel());
    }

    public void recycle(VMTBasePlugin plugin) {
        // Plugins whose reuse level is DISABLE are never pooled.
        if (enableCache && plugin.getReuseLevel() != VMTPluginReuseLevel.DISABLE) {
            addToPool(plugin);
        }
    }

    public void recycleAll(Collection<VMTBasePlugin> plugins) {
        if (enableCache) {
            for (VMTBasePlugin plugin : plugins) {
                recycle(plugin);
            }
        }
    }

    /**
     * Removing the index entry first yields the very key object stored in the TreeMap, so
     * pool.remove finds it. Returns null when the class has no pooled instance.
     */
    public synchronized VMTBasePlugin take(final VMTPluginItem pluginItem) {
        PoolKey key = index.remove(pluginItem.getPluginClass());
        if (key != null) {
            return pool.remove(key);
        } else {
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {
        // A low-memory signal empties both maps at once.
        if (clearOnLowMemory) {
            clear();
        }
    }

    private void scheduleTrim(VMTPluginReuseLevel reuseLevel) {
        if (!trimScheduled && reuseLevel == VMTPluginReuseLevel.LOW && autoTrimInterval > 0) {
            trimScheduled = true;
            // The task runs on the main thread via the shared handler. The interval is converted
            // from seconds to milliseconds, so 5 becomes 5000 ms.
            VMTThreadSchedulers.postDelayed(() -> onTrimTimeout(), autoTrimInterval * 1000);
        }
    }

    private void onTrimTimeout() {
        trimBelowMiddle();
        // Cleared after the trim so that the next LOW-level recycle can schedule another one.
        trimScheduled = false;
    }

    private void trimTo(int size) {
        if (pool.size() > size) {
            // Evicts exactly the overflow from the tail; for example, 52 entries with a cap of 50
            // evict 2.
            int evictSize = pool.size() - size;
            for (; evictSize > 0; evictSize--) {
                evictLast();
            }
        }
    }

    private void evictLast() {
        Map.Entry<PoolKey, VMTBasePlugin> entry = pool.pollLastEntry();
        if (entry != null) {
            PoolKey key = entry.getKey();
            // Keeps the index in step with the pool so that take never finds a key whose plugin is
            // gone.
            index.remove(key.type);
        }
    }

    private synchronized void trimBelowMiddle() {
        int initUsedTimes = VMTPluginReuseLevel.MIDDLE.initUsedTimes();
        // The probe key has a null type, so it never compares equal to a real key. Its order of 0
        // places it after every real key with the same usedTimes. As a result, the tail view holds
        // only keys whose usedTimes is strictly below MIDDLE's initUsedTimes.
        Map<PoolKey, VMTBasePlugin> tail = pool.tailMap(new PoolKey(null, initUsedTimes, 0));
        for (PoolKey key : tail.keySet()) {
            index.remove(key.type);
        }
        // Clearing the tail view removes those entries from the backing pool; the index was
        // cleaned in the loop above.
        tail.clear();
    }

    public synchronized void clear() {
        pool.clear();
        index.clear();
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the constructor, and with it the callback registration, runs on the first
         * getInstance call.
         */
        private static final PluginReusePool instance = new PluginReusePool();
    }
}
