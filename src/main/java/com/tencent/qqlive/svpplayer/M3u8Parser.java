/*
 * Fetches an HLS master playlist over the network in a background task and turns its variants into
 * a VideoInfoBuilder. The first variant becomes the stream to auto-play, and the others become
 * switchable definitions named by resolution. parser checks the URL, parserFromNet downloads and
 * parses it, and parserPlaylist walks the variants using getDefinitionName and getChildUrl.
 * doCallback then reports onSuccess or onFail. Every method is static, and no state is kept
 * between calls.
 */
package com.tencent.qqlive.svpplayer;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.modules.vb.playerplugin.impl.VMTDefinition;
import com.tencent.qqlive.svpplayer.playerplugin.VideoInfoBuilder;

import io.lindstrom.m3u8.model.MasterPlaylist;
import io.lindstrom.m3u8.model.Resolution;
import io.lindstrom.m3u8.model.Variant;
import io.lindstrom.m3u8.parser.MasterPlaylistParser;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class M3u8Parser {

    /**
     * Receives the outcome of parser. With AsyncTask, both methods run on the main thread, except
     * the early onFail for a URL without ".m3u8", which runs on the caller's thread.
     */
    public interface IParserCallback{
        void onSuccess(VideoInfoBuilder infoBuilder);
        void onFail();
    }

    private static final String TAG = "M3u8Parser";
    private static final String M3U8 = ".m3u8";
    private static final String HTTP = "http";

    /**
     * A null builder means the download, the parse or the variant list failed, so it maps to
     * onFail.
     */
    private static void doCallback(VideoInfoBuilder infoBuilder, IParserCallback callback){
        if(infoBuilder == null){
            callback.onFail();
            return;
        }

        callback.onSuccess(infoBuilder);
    }


    public static void parser(final String url, final IParserCallback callback){
        if(callback == null){
            return;
        }

        // This is a plain substring test, and it runs before any background work, so a rejected
        // URL gets onFail synchronously.
        if(!url.contains(M3U8)){
            callback.onFail();
            return;
        }

        // The network read and the parsing run in doInBackground, off the main thread;
        // onPostExecute hands the result back on the main thread.
        new AsyncTask<Void, Void, VideoInfoBuilder>() {
            @Override
            protected VideoInfoBuilder doInBackground(Void... voids) {
                return parserFromNet(url);
            }

            @Override
            protected void onPostExecute(VideoInfoBuilder videoInfoBuilder) {
                doCallback(videoInfoBuilder, callback);
            }
        }.execute();
    }



    private static VideoInfoBuilder parserFromNet(String url){
        InputStream inputStream = null;
        MasterPlaylistParser parser = new MasterPlaylistParser();
        MasterPlaylist playlist = null;

        // Any failure to open or parse is only logged. The playlist stays null, parserPlaylist
        // then returns null, and the caller gets onFail.
        try {
            inputStream = new URL(url).openStream();
            playlist = parser.readPlaylist(inputStream);
        }catch (Exception e){
            Log.e(TAG, "parserFromNet", e);
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                }catch (Exception e){
                    Log.e(TAG, "parserFromNet close", e);
                }
            }
        }



        return parserPlaylist(playlist, url);

    }


    private static VideoInfoBuilder parserPlaylist(MasterPlaylist playlist, String masterUrl){
        if(playlist == null){
            return null;
        }

        List<Variant> variants = playlist.variants();
        if(variants == null){
            return null;
        }

        VideoInfoBuilder videoInfoBuilder = new VideoInfoBuilder();
        for(int i = 0; i < variants.size(); i++){
            Variant variant = variants.get(i);
            String definitionName = getDefinitionName(variant);
            String fullChildUrl = getChildUrl(masterUrl, variant);

            if(TextUtils.isEmpty(fullChildUrl)) {
                continue;
            }

            // Index 0 is the stream loaded first, with auto-play; each later variant is added
            // under its definition name. A variant whose URL cannot be built is skipped.
            if(i == 0) {
                videoInfoBuilder.playOnlineVideo(fullChildUrl).setDefinition(definitionName).setAutoPlay(true);
            }
            else {
                videoInfoBuilder.addDefinition(definitionName, fullChildUrl);
            }
        }

        return videoInfoBuilder;
    }

    /**
     * Uses the larger of width and height, so 1280x720 and 720x1280 both give 1280 and map to SHD.
     * Without a resolution, or below Android N, height stays 0 and falls to HD; an unlisted value
     * such as 960 also yields HD.
     */
    private static String getDefinitionName(Variant variant){
        int height = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                height = Math.max(variant.resolution().get().width(), variant.resolution().get().height());
            }
        }catch (Exception e){
            Log.e(TAG, "getDefinitionName", e);
        }

        switch (height){
            case 480:
                return VMTDefinition.SD.getMatchedName();
            case 1280:
                return VMTDefinition.SHD.getMatchedName();
            case 1920:
                return VMTDefinition.BD.getMatchedName();
            case 3840:
                return VMTDefinition.K_4.getMatchedName();
            case 7680:
                return VMTDefinition.K_8.getMatchedName();
            default:
                return VMTDefinition.HD.getMatchedName();
        }

    }



    /**
     * A URI starting with "http" (which includes https) is used as is. A relative one is appended
     * to the master URL up to its last slash, so ".../v/master.m3u8" with "hd.m3u8" gives
     * ".../v/hd.m3u8". With no slash, lastIndexOf gives -1 and the child is returned alone.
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
