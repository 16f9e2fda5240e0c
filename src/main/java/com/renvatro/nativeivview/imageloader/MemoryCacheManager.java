/*
 * Process-wide, size-bounded in-memory bitmap cache keyed by URL, created on the first instance()
 * call, that evicts least recently used entries once the byte budget is exceeded.
 */
package com.renvatro.nativeivview.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class MemoryCacheManager {
    private LruCache<String, Bitmap> lruCache;
    private volatile static MemoryCacheManager instance;

    public static MemoryCacheManager instance(){
        if (instance==null){
            synchronized (MemoryCacheManager.class){
                if (instance==null){
                    instance = new MemoryCacheManager();
                }
            }
        }
        return instance;
    }

    private MemoryCacheManager(){
        // The budget is an eighth of the heap limit, in bytes: a 256 MB limit gives a 32 MB cache.
        int maxCache = (int) (Runtime.getRuntime().maxMemory()/8);
        lruCache = new LruCache<String, Bitmap>(maxCache){

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts bytes rather than entries, matching the unit of maxCache.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }
    public Bitmap getBitmapFromMemory(String url){
        Bitmap bitmap = lruCache.get(url);
        return bitmap;
    }

    public void setBitmap2Memory(String url, Bitmap bitmap){
        lruCache.put(url, bitmap);
    }

}
