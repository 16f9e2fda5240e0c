/*
 * Downloads a bitmap on a background AsyncTask and, back on the UI thread, shows it and stores it
 * in the local and memory caches. getBitmapFromNet tags the view with the URL, and the task checks
 * that tag before touching the view, so a view that has since been asked for another URL keeps its
 * newer image. Only non-null results are cached.
 */
package com.renvatro.nativeivview.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.renvatro.nativeivview.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetCacheManager {
    private Context context;

    private volatile static NetCacheManager instance;

    private NetCacheManager(Context context) {
        this.context = context;
    }

    public static NetCacheManager instance(Context context){
        if (instance==null){
            synchronized (NetCacheManager.class){
                if (instance==null){
                    instance = new NetCacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void getBitmapFromNet(ImageView view, String url){
        view.setTag(url);
        new MyAsyncTask().execute(view, url);
    }
    /**
     * Each task handles one view and one URL, passed to execute() in that order and cast back in
     * doInBackground.
     */
    private class MyAsyncTask extends AsyncTask<Object, Void, Bitmap>{
        private ImageView ivPic;
        private String url;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
            ivPic = (ImageView) params[0];
            url = (String) params[1];
            Bitmap bitmap = downloadBitmap(url);
            return bitmap;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The tag may have changed while the download ran if the view was rebound; a
            // mismatched result is discarded entirely, including the caching.
            String tag = (String) ivPic.getTag();
            if (url.equals(tag)){
                // A failed download passes null here, which clears the view's image.
                ivPic.setImageBitmap(bitmap);
                LogUtils.d("IVViewImageLoader", "从网络获取图片");
                if (bitmap != null) {
                    //四.写入本地缓存
                    LocalCacheManager.instance(context).setBitmap2Local(url, bitmap);
                    //五.写入内存缓存
                    MemoryCacheManager.instance().setBitmap2Memory(url, bitmap);
                }
            }
        }
    }

    /**
     * Returns null for any non-200 status, any exception or a body that cannot be decoded; the
     * connection is disconnected in every case.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();
            if (conn.getResponseCode()==200){
                InputStream inputStream = conn.getInputStream();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Halving each dimension and using 2-byte RGB_565 pixels cuts memory: an 800x600
                // image decodes to 400x300, about 240,000 bytes instead of 1,920,000 at full size
                // in ARGB_8888.
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream, null, options);
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
