/*
 * Receives a remote stream through a streaming channel; it captures and publishes nothing.
 * Subscribe builds a peer connection and asks the signaling layer to open a streaming channel for
 * stream_id_, passing the video and audio flags chosen in Open. Unsubscribe, Close and Restart
 * each close that channel and then the stream. Calls that change stream or track state are queued
 * on media_worker_ and run in order. The switch calls reach the signaling layer directly on the
 * caller's thread.
 */
package com.melvalin;

import android.content.Context;
import android.util.Log;

import java.util.List;

class VSMediaStreaming extends VSMedia {
    public VSMediaStreaming(long handle, Context context) {
        super(handle, context);

        // Both flags default to true; Open can narrow them, and Subscribe and Restart pass them to
        // OpenStreamingChannel.
        type_ = VSMediaType.VS_MEDIA_STREAMING;
        has_video_ = true;
        has_audio_ = true;
    }

    /**
     * Setup VSMediaStreaming.
     *
     * @param media_label  Media label
     * @param stream_label Stream label
     * @param stream_id    Stream id
     */
    public void setup(String media_label, String stream_label, String stream_id) {
        super.setup(media_label, stream_label);
        // stream_id_ names the stream requested by Subscribe and Restart.
        stream_id_ = stream_id;
    }

    @Override
    public void shutdown() {
        Close();
        super.shutdown();
    }

    /**
     * Open VSMediaStreaming.
     *
     * @param video Whether open video
     * @param audio Whether open audio
     * @return Always true; opening runs asynchronously on the media worker.
     */
    @Override
    public boolean Open(boolean video, boolean audio) {
        media_worker_.submit(() -> {
            // Allowed only from CLOSED; no tracks are built here, so the media goes straight to
            // OPENED.
            if (state_ != VSMediaState.VS_MEDIA_CLOSED)
                return;

            has_video_ = video;
            has_audio_ = audio;
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });

        return true;
    }

    @Override
    public boolean Close() {
        media_worker_.submit(() -> {
            // The channel is closed before CloseStream releases the peer connection, then the
            // media is marked CLOSED.
            MELVALIN.getInstance().CloseStreamingChannel(mHandle);
            CloseStream();
            changeState(VSMediaState.VS_MEDIA_CLOSED);
        });
        return true;
    }

    @Override
    public boolean StartRecord(String record_path) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public boolean StopRecord() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Enable video
     *
     * @param en Whether enable video
     */
    @Override
    public void EnableVideo(final boolean en) {
        media_worker_.submit(() -> {
            // There is no already-in-state check, so OPENED is reported again on every call that
            // finds a track.
            if (!has_video_ || video_track_ == null)
                return;

            video_track_.setEnabled(en);
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
    }

    @Override
    public void EnableAudio(final boolean en) {
        media_worker_.submit(() -> {
            if (!has_audio_ || audio_track_ == null)
                return;

            audio_track_.setEnabled(en);
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
    }

    @Override
    public boolean Publish(boolean autoScale, int bitrate, String property) {
        // Only stores the settings, since this media has nothing to publish.
        auto_scale_ = autoScale;
        bitrate_ = bitrate;

        return true;
    }

    @Override
    public boolean Unpublish() {
        return true;
    }

    @Override
    public boolean Subscribe() {
        Log.w("VSMedia", "[SDK]VSMediaStreaming Subscribe:" + stream_label());

        media_worker_.submit(() -> {
            // Starts only from IDLE, so repeated Subscribe calls while streaming are ignored.
            if (stream_state_ != VSMediaStreamState.VS_MEDIA_STREAM_IDLE)
                return;

            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_STARTING);
            /* Init streaming. */
            OpenStream();

            /* Open remote stream */
            if (!MELVALIN.getInstance().IsSigChannelReady()) {
                // Without a ready signaling channel the stream fails with code 400; the peer
                // connection built just above stays until Unsubscribe, Close or Restart releases
                // it.
                stream_err_ = 400;
                ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
                return;
            }
            // Requests video and audio according to the flags last set by Open.
            MELVALIN.getInstance().OpenStreamingChannel(mHandle, stream_id_, has_video_, has_audio_);
        });

        return true;
    }

    @Override
    public boolean Unsubscribe() {
        media_worker_.submit(() -> {
            MELVALIN.getInstance().CloseStreamingChannel(mHandle);
            CloseStream();
        });
        return true;
    }

    @Override
    public void Restart() {
        // Runs from any stream state: close, then RESTARTING, then a new peer connection and
        // channel. Unlike Subscribe, it does not check whether signaling is ready.
        media_worker_.submit(() -> {
            Log.d("VSMedia", "VSMediaStreaming Restart in");

            MELVALIN.getInstance().CloseStreamingChannel(mHandle);
            CloseStream();
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_RESTARTING);

            OpenStream();

            MELVALIN.getInstance().OpenStreamingChannel(mHandle, stream_id_, has_video_, has_audio_);

            Log.d("VSMedia", "VSMediaStreaming Restart out");
        });
    }

    @Override
    public boolean Reconfig(boolean reconfig_video, boolean reconfig_audio, int video_binate) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void SwitchStream(String id) {
        // Not queued on the worker, so it can run while queued stream work is still pending.
        MELVALIN.getInstance().SigSwitchStream(mHandle, id);
    }

    @Override
    public void SwitchSubStream(int bsub) {
        MELVALIN.getInstance().SigSwitchSubStream(mHandle, bsub);
    }

    @Override
    public List<MideLixFormat> GetVideoFormats(int preferred_width) {
        return null;
    }

    @Override
    public void SetPreferVideoFormat(MideLixFormat prefer_format) {

    }

    @Override
    public boolean isVideoEnable() {
        // Always reports true, whatever the track's enabled flag.
        return true;
    }

    @Override
    public boolean isAudioEnable() {
        return true;
    }

    /* Create the peer connection. */
    @Override
    void OpenStream() {
        createPeerConnection();
    }

    @Override
    void CloseStream() {
        // The sink is detached only if the track exists, but audio_sink_ is cleared in either
        // case.
        if (audio_sink_ != null) {
            if (audio_track_ != null) {
                audio_track_.removeSink(audio_sink_);
            }
            audio_sink_ = null;
        }

        // The video track is only detached from mVideoRender and dropped here, not disposed.
        if (video_track_ != null) {
            video_track_.removeSink(mVideoRender);
            video_track_ = null;
        }

        if (pc_ != null) {
            pc_.close();
            pc_.dispose();
            pc_ = null;
        }

        // IDLE lets a later Subscribe start again.
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_IDLE);
    }
}
