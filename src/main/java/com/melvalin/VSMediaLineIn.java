/*
 * Publishes a local line-in source: raw frames pushed by the caller go through an external video
 * capturer, and an audio track is created from the peer connection factory. Each public call that
 * changes state queues its work on media_worker_, so track creation, publishing and teardown run
 * one at a time in call order. Queries block on a Future from that worker. The expected order is
 * setup, then Open to create the tracks (video first, then audio), then Publish to build the peer
 * connection and local stream and open the media channel. Close tears down the channel, the
 * stream, audio and then video. pushFrame alone runs on the caller's thread and reads only the
 * volatile capturer field.
 */
package com.melvalin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;

import com.melvalin.pipe.ExternalVideoCapturer;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.webrtc.AudioSource;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

class VSMediaLineIn extends VSMedia {
    /**
     * Capture size and rate stored by setup and read by OpenVideo and EnableVideo whenever capture
     * starts; they stay 0 if setup is not called before Open.
     */
    private int width_;
    private int height_;
    private int fps_;

    /**
     * Volatile because pushFrame reads it on the caller's thread while OpenVideo and CloseVideo
     * assign and clear it on the worker.
     */
    private volatile VideoCapturer extern_capturer_;
    private VideoSource video_source_;
    private AudioSource audio_source_;
    /**
     * Created in OpenVideo and released in CloseVideo; OpenTexturePipe reads its surface texture
     * on the worker.
     */
    SurfaceTextureHelper surface_tex_helper_;


    public VSMediaLineIn(final long handle, final Context ctx) {
        super(handle, ctx);

        // Both flags start true, but Open overwrites them with its arguments before any track is
        // built.
        type_ = VSMediaType.VS_MEDIA_LINEIN;
        has_video_ = true;
        has_audio_ = true;
    }


    /**
     * @param width  Capture width
     * @param height Capture height
     * @param fps    Capture FPS
     */
    public void setup(int width, int height, int fps) {
        // The media label is fixed to "camera" and the stream label starts empty; Publish later
        // replaces stream_label_ with its property argument.
        super.setup("camera", "");
        width_ = width;
        height_ = height;
        fps_ = fps;
    }

    @Override
    public void shutdown() {
        // Close only queues the teardown and returns, so super.shutdown runs before that queued
        // teardown has necessarily finished.
        Close();
        super.shutdown();
    }

    /**
     * Returns the surface texture that feeds the capturer, fetched on the media worker.
     *
     * @return The surface texture, or null if it could not be fetched.
     */
    @Override
    public SurfaceTexture OpenTexturePipe() {
        // Runs on the worker so it is ordered after any queued OpenVideo. If no helper exists yet,
        // the task throws, the exception arrives as an ExecutionException, and the method returns
        // null.
        Future<SurfaceTexture> future = media_worker_.submit(() -> surface_tex_helper_.getSurfaceTexture());
        try {
            return future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void pushFrame(byte[] frame, int width, int height) {
        // Reads the volatile field once, so a CloseVideo that clears it on the worker cannot null
        // it between the check and the call; with no capturer the frame is dropped silently.
        VideoCapturer capturer = extern_capturer_;
        if (capturer != null) {
            ((ExternalVideoCapturer) capturer).pushFrame(frame, width, height);
        }
    }

    /**
     * Open VSMediaLineIn.
     *
     * @param video Whether contains video
     * @param audio Whether contains audio
     * @return Always true; opening runs asynchronously on the media worker.
     */
    @Override
    public boolean Open(final boolean video, final boolean audio) {
        media_worker_.submit(() -> {
            // Opening proceeds only from CLOSED, so a second Open while opening or opened does
            // nothing, including ignoring its new video and audio flags.
            if (state_ != VSMediaState.VS_MEDIA_CLOSED)
                return;

            has_video_ = video;
            has_audio_ = audio;
            // OPENING is reported before the tracks are built and OPENED after both, so listeners
            // see OPENED only once the requested tracks exist.
            changeState(VSMediaState.VS_MEDIA_OPENING);

            if (has_video_) {
                OpenVideo();
            }
            if (has_audio_) {
                OpenAudio();
            }
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
        return true;
    }

    /**
     * Close VSMediaLineIn and it's medias.
     *
     * @return Always true; closing runs asynchronously on the media worker.
     */
    @Override
    public boolean Close() {
        // Runs whatever the current state is: the channel closes first, then CloseStream detaches
        // the tracks from the stream and drops the peer connection, and only then are the audio
        // and video tracks disposed.
        media_worker_.submit(() -> {
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
            CloseAudio();
            CloseVideo();
            changeState(VSMediaState.VS_MEDIA_CLOSED);
        });
        return true;
    }

    /**
     * Start record VSMediaLineIn. VSMediaLineIn must be published before this function is called.
     *
     * @param record_path Record path
     * @return true if the peer connection started recording.
     */
    @Override
    public boolean StartRecord(final String record_path) {
        // Succeeds only after Publish has created pc_ and only when startRecord returns 0;
        // otherwise false.
        return pc_ != null && pc_.startRecord(1, record_path) == 0;
    }

    /**
     * Stop record VSMediaLineIn. VSMediaLineIn must be published before this function is called.
     *
     * @return true if the peer connection stopped recording.
     */
    @Override
    public boolean StopRecord() {
        return pc_ != null && pc_.stopRecord(1) == 0;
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
            // Returns early when video is off, not yet opened, or already in the requested state,
            // so repeated calls never stop or start the capturer twice.
            if (!has_video_ || video_track_ == null || video_track_.enabled() == en)
                return;

            // Disabling stops the capturer before the track is turned off, and enabling restarts
            // capture with the setup size and rate; an interrupted stop is only logged, and the
            // track is still disabled.
            if (!en) {
                try {
                    extern_capturer_.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                extern_capturer_.startCapture(width_, height_, fps_);
            }
            video_track_.setEnabled(en);
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
    }


    /**
     * Query whether enable video
     *
     * @return true or false
     */
    @Override
    public boolean isVideoEnable() {
        // Asked on the worker so the answer reflects any EnableVideo queued before it; the caller
        // blocks, and interruption or failure yields false.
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
            // Same early-return rules as EnableVideo, but only the track flag changes, because the
            // audio source has no capturer to stop.
            if (!has_audio_ || audio_track_ == null || audio_track_.enabled() == en)
                return;

            audio_track_.setEnabled(en);
            changeState(VSMediaState.VS_MEDIA_OPENED);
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
    public boolean Publish(final boolean autoScale, final int bitrate, final String property) {
        // Returning a value makes this task a Callable; its result is never read. The settings are
        // stored before the state check, so a Publish while already streaming updates auto_scale_,
        // bitrate_ and stream_label_ without restarting the stream.
        media_worker_.submit(() -> {
            auto_scale_ = autoScale;
            bitrate_ = bitrate;
            stream_label_ = property;

            if (stream_state_ != VSMediaStreamState.VS_MEDIA_STREAM_IDLE)
                return true;

            // STARTING is set before the peer connection is built; the channel is then opened with
            // an empty stream id and the stored stream label.
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_STARTING);
            OpenStream();

            /* Create stream. */
            MELVALIN.getInstance().OpenMediaChannel(mHandle, "", stream_label_);
            return true;
        });
        return true;
    }

    @Override
    public boolean Unpublish() {
        media_worker_.submit(() -> {
            // The channel is closed before the stream; CloseStream returns the stream state to
            // IDLE, so a later Publish can start again while the tracks remain open.
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
        });
        return true;
    }

    /**
     * Reconfig video or audio param. Not supported.
     *
     * @param reconfig_video If reconfig video
     * @param reconfig_audio If reconfig audio
     * @param video_binate   Video bitrate
     * @return Never returns; always throws UnsupportedOperationException.
     */
    @Override
    public boolean Reconfig(boolean reconfig_video, boolean reconfig_audio, int video_binate) {
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public boolean Subscribe() {
        // Nothing to do.
        return true;
    }

    @Override
    public boolean Unsubscribe() {
        // Nothing to do.
        return true;
    }

    @Override
    public void Restart() {
        // Nothing to do
    }

    @Override
    public List<MideLixFormat> GetVideoFormats(final int preferred_width) {
        return null;
    }

    @Override
    public void SetPreferVideoFormat(MideLixFormat prefer_format) {

    }

    void OpenAudio() {
        // The factory is chosen by type_, so the tracks belong to the same factory that OpenStream
        // later uses.
        PeerConnectionFactory factory = VSMediaHub.getInstance().GetPeerConnectionFactory(type_);

        MediaConstraints audio_constraints = new MediaConstraints();
        // Echo cancellation, auto gain, high-pass filtering and noise suppression are all
        // requested as mandatory constraints.
        audio_constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audio_constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "true"));
        audio_constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "true"));
        audio_constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

        audio_source_ = factory.createAudioSource(audio_constraints);
        audio_track_ = factory.createAudioTrack("ARDAMSa0", audio_source_);
    }

    void CloseAudio() {
        // The source is released only together with a non-null track, track first and then source,
        // which relies on OpenAudio setting both.
        if (audio_track_ != null) {
            audio_track_.dispose();
            audio_track_ = null;

            audio_source_.dispose();
            audio_source_ = null;
        }
    }

    void OpenVideo() {
        final PeerConnectionFactory factory = VSMediaHub.getInstance().GetPeerConnectionFactory(type_);
        // The capturer is initialized with the helper, the app context and the source's observer,
        // so frames it receives flow into video_source_.
        VideoCapturer capturer = new ExternalVideoCapturer();
        surface_tex_helper_ = SurfaceTextureHelper.create("CaptureThread", VSMediaHub.getInstance().GetEglBase().getEglBaseContext());
        video_source_ = factory.createVideoSource(capturer.isScreencast());
        capturer.initialize(surface_tex_helper_, appCtx_, video_source_.getCapturerObserver());
        // Assigned only after initialize, so pushFrame never reaches a capturer that has not been
        // initialized.
        extern_capturer_ = capturer;

        extern_capturer_.startCapture(width_, height_, fps_);

        video_track_ = factory.createVideoTrack("ARDAMSv0", video_source_);
        // The track feeds mVideoRender; CloseVideo removes that sink before disposing the track.
        video_track_.addSink(mVideoRender);
    }

    void CloseVideo() {
        Log.i("VSMedia", "CloseVideo in " + mHandle);

        // A null capturer means video was never opened or is already closed; this is logged, and
        // the helper, source and track are still released below.
        if (extern_capturer_ == null) {
            Log.e("VSMedia", "Camera alreday closed or not initialize " + mHandle);
        } else {
            try {
                extern_capturer_.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            extern_capturer_.dispose();
            extern_capturer_ = null;
        }
        Log.i("VSMedia", "[QUIT] LineInMedia CloseVideo 1");

        // Released in order: capturer, then the texture helper that feeds it, then the source,
        // then the track.
        if (surface_tex_helper_ != null) {
            surface_tex_helper_.dispose();
            surface_tex_helper_ = null;
        }
        Log.i("VSMedia", "[QUIT] LineInMedia CloseVideo 2");

        if (video_source_ != null) {
            video_source_.dispose();
            video_source_ = null;
        }
        Log.i("VSMedia", "[QUIT] LineInMedia CloseVideo 3");

        if (video_track_ != null) {
            video_track_.removeSink(mVideoRender);
            video_track_.dispose();
            video_track_ = null;
        }
        Log.i("VSMedia", "[QUIT] LineInMedia CloseVideo 5");

        Log.i("VSMedia", "CloseVideo out " + mHandle);
    }

    /* Create the peer connection and add the local tracks to it as one stream. */
    @Override
    void OpenStream() {
        // createPeerConnection must run first because pc_ is used at the end to attach the stream.
        createPeerConnection();
        PeerConnectionFactory factory = VSMediaHub.getInstance().GetPeerConnectionFactory(type_);
        media_stream_ = factory.createLocalMediaStream("stream_linein");

        // Only tracks that exist are added, so an audio-only or video-only Open publishes a stream
        // with one track.
        if (video_track_ != null)
            media_stream_.addTrack(video_track_);

        if (audio_track_ != null)
            media_stream_.addTrack(audio_track_);

        pc_.addStream(media_stream_);
    }

    @Override
    void CloseStream() {
        stream_id_ = "";

        Log.i("VSMedia", "[QUIT] CaptureMedia CloseStream 1");
        if (media_stream_ != null) {
            // Removing the tracks before dispose keeps them out of the stream's own disposal,
            // leaving them to CloseAudio and CloseVideo, and so reusable by a later Publish.
            if (video_track_ != null)
                media_stream_.removeTrack(video_track_);

            if (audio_track_ != null)
                media_stream_.removeTrack(audio_track_);

            if (pc_ != null)
                pc_.removeStream(media_stream_);

            media_stream_.dispose();
            media_stream_ = null;
        }

        Log.i("VSMedia", "[QUIT] LineInMedia CloseStream 2");
        // The peer connection is closed before it is disposed, and the field is nulled so
        // StartRecord and StopRecord return false afterwards.
        if (pc_ != null) {
            pc_.close();
            pc_.dispose();
            pc_ = null;
        }

        Log.i("VSMedia", "[QUIT] LineInMedia CloseStream 3");
        // IDLE is the only state from which Publish builds a new stream.
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_IDLE);
    }
}
