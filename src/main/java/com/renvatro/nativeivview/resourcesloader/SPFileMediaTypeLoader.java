/*
 * Stores each media URL's type as a string entry in the private "media_type" preferences file,
 * keyed by the URL itself. Both methods reopen the file on each call.
 */
package com.renvatro.nativeivview.resourcesloader;

import android.content.Context;
import android.content.SharedPreferences;

public class SPFileMediaTypeLoader implements IVViewMediaTypeLoader {
    private Context context;
    public final String PREFERENCE_NAME = "media_type";

    public SPFileMediaTypeLoader(Context context) {
        this.context = context;
    }


    @Override
    public String getMediaType(String url) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // An unknown URL yields an empty string rather than null.
        return sharedPreferences.getString(url, "");
    }


    @Override
    public void setMediaType(String url, String type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(url, type);
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // following getMediaType sees the new type.
        edit.apply();
    }


}
