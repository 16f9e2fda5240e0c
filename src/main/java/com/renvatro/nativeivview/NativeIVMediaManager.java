/*
 * Downloads the media files that interactive components use and tracks which ones are still in
 * flight. preload walks the components and, for each one still ahead or on screen within the
 * preload window, starts one download per (url, objid) pair from getMedia. resources maps each
 * local file name to its Resource record while a download runs or after it succeeds; failed
 * downloads are removed so a later preload retries them. isLoading tells NativeIVView whether a
 * component must wait, and both it and download consult the file on disk, its media type and, for
 * zip types, an unzipped copy.
 */
package com.renvatro.nativeivview;

import android.content.Context;

import com.renvatro.nativeivview.model.Resource;
import com.renvatro.nativeivview.model.VideoProtocolInfo;
import com.renvatro.nativeivview.net.MediaDownload;
import com.renvatro.nativeivview.net.callback.MediaDownloadCallback;
import com.renvatro.nativeivview.resourcesloader.MediaTypeLoader;
import com.renvatro.nativeivview.utils.LogUtils;
import com.renvatro.nativeivview.utils.NativeViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动组件的媒体资源管理：在组件出现前 {@link NativeIVConfig#MEDIA_PRELOAD_TIME} 内下载它的图片、音频等资源，
 * 并告知组件的资源是否仍在载入
 */
public class NativeIVMediaManager {
    private static final String TAG = "NativeIVMediaManager";
    /**
     * The application context is kept, so holding this manager does not keep an activity alive.
     */
    private final Context context;
    //mediaId（本地文件名） -> 资源
    private final Map<String, Resource> resources = new HashMap<>();

    public NativeIVMediaManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 下载即将出现（或正在显示）的组件的资源
     */
    public void preload(List<VideoProtocolInfo.EventComponent> events, long position) {
        if (events == null) {
            return;
        }
        for (VideoProtocolInfo.EventComponent event : events) {
            // Protocol times are seconds as floats; e.g. start_time 12.5 becomes 12500 ms.
            long start = (long) (event.start_time * 1000);
            long end = (long) (event.end_time * 1000);
            // With position 10000, a component from 12500 to 20000 loads once 12500 − 10000 is
            // within the preload time; components already over (end at or before position) are
            // skipped, and ones already on screen always qualify because start − position is
            // negative.
            if (end > position && start - position <= NativeIVConfig.MEDIA_PRELOAD_TIME) {
                for (String[] media : getMedia(event)) {
                    // download skips ids already tracked or already ready, so calling preload on
                    // every tick starts each download at most once while it is pending.
                    download(media[0], media[1]);
                }
            }
        }
    }

    /**
     * 组件的资源是否还在下载或解压中
     */
    public boolean isLoading(VideoProtocolInfo.EventComponent event) {
        for (String[] media : getMedia(event)) {
            String mediaId = NativeViewUtils.getFileName(media[0], media[1]);
            Resource resource;
            // Only the map lookup is locked; isReady touches the file system outside the lock.
            synchronized (this) {
                resource = resources.get(mediaId);
            }
            // A resource download never saw (null) counts as not loading, so media that were never
            // preloaded do not block; a finished download still counts as loading until its file,
            // type and any unzipped copy exist.
            if (resource != null && (resource.downloading || !isReady(mediaId))) {
                return true;
            }
        }
        return false;
    }

    private boolean isReady(String mediaId) {
        File file = new File(NativeViewUtils.getDowmloadFilePath(context), mediaId);
        if (!file.exists()) {
            return false;
        }
        // An empty media type is treated as not ready.
        String type = MediaTypeLoader.getInstance(context).getMediaType(mediaId);
        if (type.isEmpty()) {
            return false;
        }
        // For zip media the file alone is not enough: a sibling path with the _unzip suffix must
        // also exist.
        return !type.contains("zip") || new File(file.getAbsolutePath() + "_unzip").exists();
    }

    private void download(String url, String objid) {
        String mediaId = NativeViewUtils.getFileName(url, objid);
        final Resource resource;
        synchronized (this) {
            // Check and insert happen under one lock so two callers cannot both start the same
            // download; files already on disk are not downloaded again.
            if (resources.containsKey(mediaId) || isReady(mediaId)) {
                return;
            }
            resource = new Resource();
            resource.mediaId = mediaId;
            resource.url = url;
            // Stays true until one of the callbacks calls finish.
            resource.downloading = true;
            resource.time = System.currentTimeMillis();
            resources.put(mediaId, resource);
        }
        String localPath = new File(NativeViewUtils.getDowmloadFilePath(context), mediaId).getAbsolutePath();
        MediaDownload.getInstance(context).downloadMedia(url, localPath, new MediaDownloadCallback() {
            @Override
            public void onDownloadStart(String url) {
                LogUtils.d(TAG, "start " + url);
            }

            @Override
            public void onDownloading(String url, int progress) {
            }

            @Override
            public void onDownloadFailed(String url, String msg) {
                LogUtils.d(TAG, "failed " + url + " " + msg);
                // The partial file is deleted and the entry removed, so isLoading returns false
                // for it and the next preload retries the download.
                finish(resource);
                new File(localPath).delete();
                synchronized (NativeIVMediaManager.this) {
                    resources.remove(resource.mediaId);
                }
            }

            @Override
            public void onDownloadSuccess(String url, File file) {
                finish(resource);
            }
        });
    }

    /**
     * Locked on the same object as the map, so the flag and time change under the lock that guards
     * resources.
     */
    private synchronized void finish(Resource resource) {
        resource.downloading = false;
        resource.time = System.currentTimeMillis();
    }

    /**
     * 组件用到的全部媒体资源（url, objid）
     */
    static List<String[]> getMedia(VideoProtocolInfo.EventComponent event) {
        // Order: the component image, five card images, then for each option the default, on,
        // ended and failed states' image and audio; null cards, options or states add nothing, and
        // the same pair may appear more than once.
        List<String[]> media = new ArrayList<>();
        add(media, event.image_url, event.image_objid);
        VideoProtocolInfo.CardInfo card = event.card_info;
        if (card != null) {
            add(media, card.background_image, card.background_image_objid);
            add(media, card.ended_image, card.ended_image_objid);
            add(media, card.replay_image, card.replay_image_objid);
            add(media, card.share_image, card.share_image_objid);
            add(media, card.close_image, card.close_image_objid);
        }
        if (event.options != null) {
            for (VideoProtocolInfo.EventOption option : event.options) {
                VideoProtocolInfo.EventOptionCustom custom = option.custom;
                if (custom != null) {
                    // All four click states are handled alike; any of them may be null.
                    for (VideoProtocolInfo.EventOptionStatus status : new VideoProtocolInfo.EventOptionStatus[]{
                            custom.click_default, custom.click_on, custom.click_ended, custom.click_failed}) {
                        if (status != null) {
                            add(media, status.image_url, status.image_objid);
                            add(media, status.audio_url, status.audio_objid);
                        }
                    }
                }
            }
        }
        return media;
    }

    private static void add(List<String[]> media, String url, String objid) {
        // A null or empty url is skipped even when an objid is set; objid itself may be null.
        if (!NativeViewUtils.isNullOrEmptyString(url)) {
            media.add(new String[]{url, objid});
        }
    }
}
