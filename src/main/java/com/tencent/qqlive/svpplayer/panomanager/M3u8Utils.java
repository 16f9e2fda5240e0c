/*
 * Downloads an HLS master playlist in a background task for the panoramic player. It lists the
 * variants as ProjectionInfo items, each pairing a "width*height" resolution string with an
 * absolute variant URL. parser checks the URL, parserFromNet fetches and parses it, parserPlaylist
 * builds the list with getChildUrl, and doCallback reports the result on the main thread. Every
 * method is static, and no state is kept between calls.
 */
package com.tencent.qqlive.svpplayer.panomanager;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import io.lindstrom.m3u8.model.MasterPlaylist;
import io.lindstrom.m3u8.model.Resolution;
import io.lindstrom.m3u8.model.Variant;
import io.lindstrom.m3u8.parser.MasterPlaylistParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class M3u8Utils {

    /**
     * onSuccess receives a ProjectionInfo with at least one item; every other outcome ends in
     * onFail.
     */
    public interface IParserCallback{
        void onSuccess(PanoPlayerUtils.ProjectionInfo infoBuilder);
        void onFail();
    }

    private static final String TAG = "M3u8Parser";
    private static final String M3U8 = ".m3u8";
    private static final String HTTP = "http";

    private static void doCallback(PanoPlayerUtils.ProjectionInfo infoBuilder, IParserCallback callback){
        // An empty list counts as failure, just like null, so a playlist whose variants all lack a
        // resolution or a URL reports onFail.
        if(infoBuilder == null || infoBuilder.projection_list.size() ==0){
            callback.onFail();
            return;
        }

        callback.onSuccess(infoBuilder);
    }


    public static void parser(final String url, final IParserCallback callback){
        if(callback == null){
            return;
        }

        // A substring test for ".m3u8"; failing it calls onFail synchronously without starting a
        // task.
        if(!url.contains(M3U8)){
            callback.onFail();
            return;
        }

        new AsyncTask<Void, Void, PanoPlayerUtils.ProjectionInfo>() {
            @Override
            protected PanoPlayerUtils.ProjectionInfo doInBackground(Void... voids) {
                return parserFromNet(url);
            }

            @Override
            protected void onPostExecute(PanoPlayerUtils.ProjectionInfo videoInfoBuilder) {
                doCallback(videoInfoBuilder, callback);
            }
        }.execute();
    }



    private static PanoPlayerUtils.ProjectionInfo parserFromNet(String url){
        InputStream inputStream = null;
        MasterPlaylistParser parser = new MasterPlaylistParser();
        MasterPlaylist playlist = null;

        // Errors while opening or parsing are only logged; the resulting null playlist leads to
        // onFail.
        try {
            inputStream = new URL(url).openStream();
            playlist = parser.readPlaylist(inputStream);
        }catch (Exception e){
            Log.e(TAG, "parserFromNet", e);
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e(TAG, "parserFromNet close", e);
                }
            }
        }



        return parserPlaylist(playlist, url);

    }


    private static PanoPlayerUtils.ProjectionInfo parserPlaylist(MasterPlaylist playlist, String master_url){
        if(playlist == null){
            return null;
        }

        List<Variant> variants = playlist.variants();
        if(variants == null){
            return null;
        }

        PanoPlayerUtils.ProjectionInfo projectionInfo = new PanoPlayerUtils.ProjectionInfo();
        projectionInfo.master_url = master_url;
        // The list starts empty, so doCallback can test its size even when no variant qualifies.
        projectionInfo.projection_list = new ArrayList<PanoPlayerUtils.ProjectionInfo.ProjectionItem>();

        for(int i = 0; i < variants.size(); i++){
            Variant variant = variants.get(i);
            String resolution = "";
            // The Optional calls run only on Android N or later. On older versions, or when a
            // variant has no resolution, the string stays empty and the variant is skipped. A 1920
            // by 1080 variant gives "1920*1080".
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && variant.resolution().isPresent()){
                resolution = variant.resolution().get().width()+"*"+variant.resolution().get().height();
            }

            String fullChildUrl = getChildUrl(master_url, variant);

            if(TextUtils.isEmpty(fullChildUrl) || resolution.equals("")) {
                continue;
            }

            PanoPlayerUtils.ProjectionInfo.ProjectionItem projectionItem = new PanoPlayerUtils.ProjectionInfo.ProjectionItem();
            projectionItem.resolution = resolution;
            projectionItem.sub_url = fullChildUrl;

            projectionInfo.projection_list.add(projectionItem);
        }

        return projectionInfo;
    }

    /**
     * An http(s) URI is used as is, and a relative one is joined to the master URL up to and
     * including its last slash. A master with no slash returns the child alone, and an exception
     * returns null, so that variant is skipped.
     */
    private static String getChildUrl(String masterUrl, Variant variant){
        if(variant == null){
            return null;
        }

        String childUrl = variant.uri();
        String fullChildUrl = "";
        if(childUrl.startsWith(HTTP)){
            fullChildUrl = childUrl;
        }else {
            try {
                fullChildUrl = masterUrl.substring(0, masterUrl.lastIndexOf("/") + 1) + childUrl;
            } catch (Exception e) {
                Log.e(TAG, "getChildUrl", e);
                return null;
            }
        }

        return fullChildUrl;
    }


}
