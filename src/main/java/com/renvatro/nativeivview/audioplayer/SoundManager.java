/*
 * Plays short component sound effects by file path through one shared SoundPool. The first call
 * for a path only starts loading it, and the load callback plays the sample. Later calls replay
 * the cached sample once it is marked ready.
 */
package com.renvatro.nativeivview.audioplayer;

import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 组件音效播放：音效文件载入后立即播放，同一文件只载入一次
 */
public class SoundManager {

    /**
     * Created lazily by the synchronized getInstance, so all callers share one pool and one load
     * cache.
     */
    private static SoundManager instance;
    private final SoundPool soundPool;
    //文件路径 -> soundId
    private final Map<String, Integer> loadedSounds = new HashMap<>();
    //已载入完成的soundId
    private final Map<Integer, Boolean> readySounds = new HashMap<>();

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private SoundManager() {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the load succeeded: the sample is marked ready and played once at
                // full volume with priority 1, no loop and normal rate.
                if (status == 0) {
                    readySounds.put(sampleId, true);
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
    }

    public void play(String path) {
        Integer soundId = loadedSounds.get(path);
        if (soundId == null) {
            //载入完成后在回调中播放
            loadedSounds.put(path, soundPool.load(path, 1));
        } else if (readySounds.containsKey(soundId)) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
