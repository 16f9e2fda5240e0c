/*
 * Lazily created process-wide access point for media types per URL, forwarding every get and set
 * to one preferences-backed store.
 */
package com.renvatro.nativeivview.resourcesloader;

import android.content.Context;

public class MediaTypeLoader {
    private IVViewMediaTypeLoader ivViewMediaTypeLoader;
    private Context context;
    private static volatile MediaTypeLoader instance;

    /**
     * Double-checked locking on the volatile field builds one instance; later calls ignore their
     * context.
     */
    public static MediaTypeLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaTypeLoader.class) {
                if (instance == null) {
                    // Keeping the application context stops the singleton from holding an
                    // Activity.
                    instance = new MediaTypeLoader(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private MediaTypeLoader(Context context) {
        this.context = context;
        ivViewMediaTypeLoader = new SPFileMediaTypeLoader(context);
    }


    public String getMediaType(String url) {
        return ivViewMediaTypeLoader.getMediaType(url);
    }


    public void setMediaType(String url, String type) {
        ivViewMediaTypeLoader.setMediaType(url, type);
    }


}
