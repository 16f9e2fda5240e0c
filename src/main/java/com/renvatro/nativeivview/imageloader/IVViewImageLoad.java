/*
 * Resolves an image for an ImageView by trying the memory cache, then the local cache, then a
 * network download, and returns at the first hit. Hits from a lower level are copied upward, so
 * repeated requests are served sooner. One shared instance holds the application context, and
 * every call overwrites the bitmap field.
 */
package com.renvatro.nativeivview.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvatro.nativeivview.utils.LogUtils;

public class IVViewImageLoad {
    private Context context;
    private volatile static IVViewImageLoad instance;
    private Bitmap bitmap;
    private IVViewImageLoad(Context context) {
        this.context = context;
    }

    public static IVViewImageLoad instance(Context context){
        if (instance == null){
            synchronized (IVViewImageLoad.class){
                if (instance == null){
                    instance = new IVViewImageLoad(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void display(ImageView view, String url){
        // Tagging the view with the URL lets the network step drop results for a view that has
        // since been rebound to another URL.
        view.setTag(url);
        //一、从内存缓存中寻找，如果有则直接加载出来显示
        bitmap = MemoryCacheManager.instance().getBitmapFromMemory(url);
        if (bitmap!=null){
            view.setImageBitmap(bitmap);
            LogUtils.d("IVViewImageLoader", "从内存缓存中加载图片");
            return;
        }
        //二、从本地SD卡中寻找，如果有则显示的同时存入内存缓存中
        bitmap = LocalCacheManager.instance(context).getBitmapFromLocal(url);
        if (bitmap!=null){
            view.setImageBitmap(bitmap);
            LogUtils.d("IVViewImageLoader", "从本地SD卡加载的图片");
            MemoryCacheManager.instance().setBitmap2Memory(url, bitmap);
            return;
        }
        //三、从网络上加载图片
        NetCacheManager.instance(context).getBitmapFromNet(view, url);

    }
}
