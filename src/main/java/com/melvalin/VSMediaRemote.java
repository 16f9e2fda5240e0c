package com.melvalin;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Plays a remote stream over a peer connection. No tracks are created in this class; Enable and
 * query calls do nothing until video_track_ or audio_track_ is set.
 */
class VSMediaRemote extends VSMedia {

    public VSMediaRemote(final long handle, final Context ctx) {
        super(handle, ctx);

        type_ = VSMediaType.VS_MEDIA_REMOTE;
        has_video_ = true;
        has_audio_ = true;
    }

    public void setup(String media_label, String stream_label, String stream_id) {
        super.setup(media_label, stream_label);
        // stream_id_ selects the remote stream that Subscribe and Restart request.
        stream_id_ = stream_id;
    }

    @Override
    public void shutdown() {
        // Close only queues its teardown on the media worker.
        Close();
        super.shutdown();
    }

    /**
     * Open VSMediaRemote.
     *
     * @param video Whether open video
     * @param audio Whether open audio
     * @return Always true; opening runs asynchronously on the media worker.
     */
    @Override
    public boolean Open(boolean video, boolean audio) {
        media_worker_.submit(() -> {
            if (state_ != VSMediaState.VS_MEDIA_CLOSED)
                return;

            has_video_ = video;
            has_audio_ = audio;
            // Opening only records the flags and marks the media opened. Nothing connects until
            // Subscribe.
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });

        return true;
    }

    /**
     * Close VSMediaRemote and it's medias.
     *
     * @return Always true; closing runs asynchronously on the media worker.
     */
    @Override
    public boolean Close() {
        media_worker_.submit(() -> {
            // The channel is closed before the peer connection is torn down.
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
            changeState(VSMediaState.VS_MEDIA_CLOSED);
        });
        return true;
    }

    /**
     * Recording is not supported for VSMediaRemote.
     *
     * @param record_path Record path
     * @return Never returns; always throws UnsupportedOperationException.
     */
    @Override
    public boolean StartRecord(String record_path) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Recording is not supported for VSMediaRemote.
     *
     * @return Never returns; always throws UnsupportedOperationException.
     */
    @Override
    public boolean StopRecord() {
        throw new UnsupportedOperationException("Not implemented.");
    }

    /**
     * Switch stream.
     */
    @Override
    public void SwitchStream(String id) {
        // Not support
    }

    /**
     * Switch sub stream.
     *
     * @param sub Sub stream selector.
     */
    @Override
    public void SwitchSubStream(int sub) {
        // Not support
    }

    /**
     * Enable video
     *
     * @param en Whether enable video
     */
    @Override
    public void EnableVideo(final boolean en) {
        media_worker_.submit(() -> {
            // No same-state check: the track is set and OPENED is reported on every call.
            if (has_video_ && video_track_ != null) {
                video_track_.setEnabled(en);
                changeState(VSMediaState.VS_MEDIA_OPENED);
            }
        });
    }

    /**
     * Query whether enable video
     *
     * @return true or false
     */
    @Override
    public boolean isVideoEnable() {
        // Blocks until queued work ahead of it has run. Returns false on interrupt or failure.
        Future<Boolean> future = media_worker_.submit(() -> {
            if (has_video_ && video_track_ != null) {
                return video_track_.enabled();
            }
            return false;
        });
        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Enable audio
     *
     * @param en Whether enable audio
     */
    @Override
    public void EnableAudio(final boolean en) {
        media_worker_.submit(() -> {
            if (has_audio_ && audio_track_ != null) {
                audio_track_.setEnabled(en);
                changeState(VSMediaState.VS_MEDIA_OPENED);
            }
        });

    }

    /**
     * Query whether enable audio
     *
     * @return true or false
     */
    @Override
    public boolean isAudioEnable() {
        Future<Boolean> future = media_worker_.submit(() -> {
            if (has_audio_ && audio_track_ != null) {
                return audio_track_.enabled();
            }
            return false;
        });
        try {
            return future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean Publish(boolean autoScale, int bitrate, String property) {
        // Only stores the settings; a remote media sends nothing.
        auto_scale_ = autoScale;
        bitrate_ = bitrate;

        return true;
    }

    @Override
    public boolean Unpublish() {
        return true;
    }

    /**
     * Reconfig video or audio param. Not supported; does nothing.
     *
     * @param reconfig_video If reconfig video
     * @param reconfig_audio If reconfig audio
     * @param video_binate   Video bitrate
     * @return Always true.
     */
    @Override
    public boolean Reconfig(boolean reconfig_video, boolean reconfig_audio, int video_binate) {
        // Not support
        return true;
    }

    @Override
    public boolean Subscribe() {
        Log.w("VSMedia", "[SDK]VSMediaRemote Subscribe:" + stream_label());

        media_worker_.submit(() -> {
            // Only an idle stream subscribes, so repeats are ignored while starting, active or
            // failed.
            if (stream_state_ != VSMediaStreamState.VS_MEDIA_STREAM_IDLE)
                return;

            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_STARTING);

            // The peer connection is created before the signalling check. After FAILED the stream
            // is not IDLE, so Subscribe stays ignored until Unsubscribe or Restart runs
            // CloseStream.
            OpenStream();

            /* Open remote stream */
            if (!MELVALIN.getInstance().IsSigChannelReady()) {
                // The error code is set before the state change that reports it.
                stream_err_ = 400;
                ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
                return;
            }
            MELVALIN.getInstance().OpenMediaChannel(mHandle, stream_id_, stream_label_);
        });

        return true;
    }

    @Override
    public boolean Unsubscribe() {
        media_worker_.submit(() -> {
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            // CloseStream ends in IDLE, so Subscribe can run again.
            CloseStream();
        });
        return true;
    }

    /**
     * Restart VSMediaRemote Re-pull VSMediaRemote stream.
     */
    @Override
    public void Restart() {
        // Runs regardless of stream state or signalling readiness. CloseStream leaves IDLE, which
        // RESTARTING then replaces before the stream is reopened.
        media_worker_.submit(() -> {
            Log.e("VSMedia", "[SDK]VSMediaRemote Restart in");
            /* 1. Close stream. */
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_RESTARTING);

            /* 2. Re-init peer connection. */
            OpenStream();

            /* 3. Open stream. */
            MELVALIN.getInstance().OpenMediaChannel(mHandle, stream_id_, stream_label_);

            Log.e("VSMedia", "[SDK]VSMediaRemote Restart out");
        });
    }

    @Override
    public List<MideLixFormat> GetVideoFormats(int preferred_width) {
        return null;
    }

    @Override
    public void SetPreferVideoFormat(MideLixFormat prefer_format) {

    }

    @Override
    void OpenStream() {
        createPeerConnection();
    }

    @Override
    void CloseStream() {
        // The sink reference is dropped even without a track. video_track_ is cleared after
        // unhooking the renderer, so Enable calls do nothing and queries return false until a
        // track is set again.
        if (audio_sink_ != null) {
            if (audio_track_ != null) {
                audio_track_.removeSink(audio_sink_);
            }
            audio_sink_ = null;
        }

        if (video_track_ != null) {
            video_track_.removeSink(mVideoRender);
            video_track_ = null;
        }

        if (pc_ != null) {
            pc_.close();
            pc_.dispose();
            pc_ = null;
        }
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_IDLE);
    }
}
