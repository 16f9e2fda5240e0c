/*
 * Wraps one WebRTC peer connection as an abstract media endpoint: subclasses open, publish,
 * subscribe and restart streams, while this base class handles SDP and ICE negotiation, track
 * binding, stats and state reporting. Signaling input arrives through the package-level methods
 * NeedOffer, FeedAnswer, NeedAnwserForOffer, FeedIceCandidate, HandleStreamUp and
 * HandleSigChannelError. Local SDP, ICE candidates and gathering completion go back out through
 * the MELVALIN singleton, keyed by mHandle. Media and stream state live in fields and are reported
 * to the registered VSMediaEventHandler on the main looper. A periodic check() reads stats while a
 * stream runs and calls Restart() when a stream has failed or stays starting too long.
 */
package com.melvalin;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.webrtc.AudioSink;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public abstract class VSMedia {

    protected final static String TAG = "VSMedia";
    public final static String kStreamTagCamera = "camera";
    public final static String kStreamTagScreen = "screen";

    /**
     * Static and bound to the main looper, so every handler callback and every stats delivery from
     * every instance runs on the UI thread, whichever WebRTC thread raised it.
     */
    protected static Handler ui_handler_ = new Handler(Looper.getMainLooper());
    /**
     * Taken from VSMediaHub in setup() and cleared in shutdown(), so it is null before setup and
     * after shutdown.
     */
    protected ExecutorService media_worker_;

    /**
     * type_ is never assigned in this class, so subclasses must set it. It changes behaviour here:
     * REMOTE media refuses to create offers in NeedOffer, STREAMING skips automatic stats in
     * check(), and the value picks the peer connection factory in createPeerConnection.
     */
    public enum  VSMediaType {
        VS_MEDIA_CAPTURE,
        VS_MEDIA_LINEIN,
        VS_MEDIA_SCREEN,
        VS_MEDIA_FILE,
        VS_MEDIA_REMOTE,
        VS_MEDIA_STREAMING
    }

    /**
     * Lifecycle of the media object itself; changeState maps each value to exactly one handler
     * callback (CLOSED to OnClose, OPENING to OnOpening, OPENED to OnOpened, ERROR to OnError).
     */
    public enum  VSMediaState {
        VS_MEDIA_CLOSED,
        VS_MEDIA_OPENING,
        VS_MEDIA_OPENED,
        VS_MEDIA_ERROR,
    }

    /**
     * Lifecycle of the network stream; ChangeStreamState maps each value to one callback, and
     * check() decides between stats, waiting and Restart() from it.
     */
    public enum VSMediaStreamState {
        VS_MEDIA_STREAM_IDLE,
        VS_MEDIA_STREAM_STARTING,
        VS_MEDIA_STREAM_STARTED,
        VS_MEDIA_STREAM_RESTARTING,
        VS_MEDIA_STREAM_FAILED,
    }

    public enum MideLixScaleMode {
        SCALE_FIT,
        SCALE_FILL,
        SCALE_FULL,
    }

    /**
     * Every method here is invoked through ui_handler_, so implementations run on the main thread
     * and may touch views directly.
     */
    public interface VSMediaEventHandler {
        void OnOpening(VSMedia sender);
        void OnOpened(VSMedia sender);
        void OnError(VSMedia sender, final String error);
        void OnClose(VSMedia sender);

        void OnStreamIdle(VSMedia sender);
        void OnStreamStarting(VSMedia sender);
        void OnStreamStarted(VSMedia sender, final String streamId);
        void OnStreamFailed(VSMedia sender);
        void OnStreamRestarting(VSMedia sender);

        void onRTCStats(VSMedia sender, final StatsReport[] status);
    }

    /**
     * Inner, non-static class with a package-private constructor, so instances are made from
     * within this package and each one is tied to an enclosing VSMedia.
     */
    public class MideLixFormat {
        private int width_;
        private int height_;
        private int encodeWidth_;
        private int encodeHeight_;
        private int fps_;

        private boolean front_;

        MideLixFormat(int width, int height, int fps, boolean front) {
            width_ = width;
            height_ = height;
            fps_ = fps;
            front_ = front;
        }

        public int width() {return width_;}
        public int height() {return height_;}

        /**
         * The encode size falls back to the capture size while unset or non-positive: a 1280x720
         * format reports 1280x720 until setEncodeSize(640, 360) makes it report 640x360, and
         * setEncodeSize(0, 0) restores the fallback.
         */
        public int encodeWidth() {return encodeWidth_ <= 0 ? width_ : encodeWidth_;};
        public int encodeHeight() {return encodeHeight_ <= 0 ? height_ : encodeHeight_;};

        public void setEncodeSize(int encodeWidth, int encodeHeight) {
            encodeWidth_ = encodeWidth;
            encodeHeight_ = encodeHeight;
        }

        public int fps() {return fps_;}
        public void setFps(int fps) {fps_ = fps;}

        public boolean front() {return front_;}
    }

    /**
     * Checked for null before each post; changed only through SetEventHandler.
     */
    private VSMediaEventHandler ev_handler_;

    protected final Context appCtx_;
    /**
     * Identifier passed in by the constructor; it keys every signaling call to MELVALIN and
     * appears in the log lines.
     */
    protected long mHandle;
    /**
     * Created lazily by createPeerConnection. NeedOffer, FeedAnswer, NeedAnwserForOffer,
     * rtcGotLocalSdp and pullStats call it without a null check, so they need it created first;
     * FeedIceCandidate and check() do test for null.
     */
    protected PeerConnection pc_;
    protected MediaStream media_stream_;
    protected VideoTrack video_track_;
    protected AudioTrack audio_track_;

    protected String stream_tag_;
    protected String stream_user_;
    protected VSMediaType type_;
    protected String stream_id_;
    protected String stream_label_;
    protected VSMediaState state_;
    protected VSMediaStreamState stream_state_;
    protected String err_;
    /**
     * Error code from the signaling channel, stored by HandleSigChannelError just before the
     * stream is marked failed.
     */
    protected long stream_err_;

    /**
     * The media flags travel with every local SDP sent out, and when answering an offer they
     * become the OfferToReceiveAudio and OfferToReceiveVideo constraints.
     */
    protected boolean has_video_;
    protected boolean has_audio_;
    /**
     * Defaults to true; when false, CPU overuse detection is switched off both in the RTC
     * configuration and in the peer connection constraints.
     */
    protected boolean auto_scale_;

    /**
     * Video cap in kbps; 0 means no cap, and localChangeBitrate then does nothing. It is also sent
     * along with each local SDP.
     */
    protected int bitrate_;
    /**
     * Counts check() calls made while starting or restarting; every ChangeStreamState call resets
     * it to 0.
     */
    private int starting_couter_;

    /**
     * Created in setup() and attached as the sink of the first remote video track in
     * rtcGotMediaStream; the rendering methods below need it non-null.
     */
    protected MideLixRender mVideoRender;
    protected AudioSink audio_sink_;
    protected VideoSink video_sink_;

    /**
     * Each tracker is fed the cumulative byte count of the active candidate pair and derives a
     * bitrate from successive samples; the results are cached in mRecvBitrate and mSendBitrate.
     */
    protected VSBitrateTracker mRecvBitrateTracker;
    protected VSBitrateTracker mSendBitrateTracker;
    protected long mRecvBitrate;
    protected long mSendBitrate;
    protected int mConnRtt;

    /**
     * Legacy constraint key names; only the DTLS-SRTP and CPU overuse keys are used in this class.
     */
    protected static class Constrans {
        protected static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";
        protected static final String CPU_OVERUSE_DETECTION_CONSTRAINT = "googCpuOveruseDetection";
        protected static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
        protected static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
        protected static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
        protected static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    }

    /**
     * No peer connection, renderer or worker is made here: the media starts CLOSED with an IDLE
     * stream, auto scaling on and no bitrate cap, and setup() must follow before rendering.
     */
    public VSMedia(long mid, final Context appCtx) {
        mHandle = mid;

        stream_id_ = "";
        stream_label_ = "";

        state_ = VSMediaState.VS_MEDIA_CLOSED;
        stream_state_ = VSMediaStreamState.VS_MEDIA_STREAM_IDLE;

        has_video_ = false;
        has_audio_ = false;
        auto_scale_ = true;
        bitrate_ = 0;
        starting_couter_ = 0;

        mRecvBitrateTracker = new VSBitrateTracker();
        mSendBitrateTracker = new VSBitrateTracker();
        mRecvBitrate = 0;
        mSendBitrate = 0;
        mConnRtt = 0;
        appCtx_ = appCtx;
    }

    public long handle() {return mHandle;}
    public String stream_id() {return stream_id_;}

    public VSMediaType type() {return type_;}
    public VSMediaState state() {return state_;}
    public VSMediaStreamState stream_state() {return stream_state_;}
    public String stream_label() {return stream_label_;}
    public String error() {return err_;}
    /**
     * Returns the primitive field boxed as a Long, so it is never null; it holds 0 until a
     * signaling error is stored.
     */
    public Long stream_error() {return stream_err_;}

    public boolean has_video() {return has_video_;}
    public boolean has_audio() {return has_audio_;}

    /**
     * Returns 0 before setup() has created the renderer.
     */
    public long lastVideoFrameTm() {
        if(mVideoRender == null) {
            return 0;
        }
        return mVideoRender.lastFrameTm();
    }

    public long recvBitrate() {return mRecvBitrate;}
    public long sendBitrate() {return mSendBitrate;}
    public int connRtt() {return mConnRtt;}

    /**
     * The base implementation returns null; subclasses can override it.
     */
    public JSONObject getStats() {
        return null;
    }

    //method is async. and will invoke onRTCStats if success
    public boolean pullStats() {
        // Unlike check(), which parses stats into the bitrate and RTT fields, this hands the raw
        // reports to onRTCStats on the main thread. A false result from getStats is logged and
        // returned to the caller unchanged.
        boolean res = pc_.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] status) {
                ui_handler_.post(()->{
                    // The handler is read when the posted runnable runs, so a handler removed
                    // after the stats arrive gets no call.
                    if(ev_handler_ != null) {
                        ev_handler_.onRTCStats(VSMedia.this, status);
                    }
                });
            }
        }, null);
        if(!res) {
            Log.e(TAG, "getStats() returns false!");
        }
        return res;
    }

    public abstract boolean Open(boolean enable_video, boolean enable_audio);
    public abstract boolean Close();

    public abstract boolean Reconfig(boolean enable_video, boolean enable_audio, int bitrate);

    public abstract boolean Publish(boolean auto_scale, int bitrate, final String stream_label);
    public abstract boolean Unpublish();

    public abstract boolean Subscribe();
    public abstract boolean Unsubscribe();

    public abstract void EnableAudio(boolean enable);
    public abstract boolean isAudioEnable();

    public abstract void EnableVideo(boolean enable);
    public abstract boolean isVideoEnable();

    /**
     * The base implementation ignores frames; only subclasses that accept raw frames override it.
     */
    public void pushFrame(final byte[] data, int width, int height) {}

    public abstract boolean StartRecord(final String filePathname);
    public abstract boolean StopRecord();

    /**
     * Needs setup() to have run, because mVideoRender is created there.
     */
    public void bindRenderView(MideLixView videoView) {
        mVideoRender.bindView(videoView);
    }
    public void unbindRenderView(boolean delayRelesae) {
        mVideoRender.unbindView(delayRelesae);
    }
    public long renderHandle() {return mVideoRender.viewHandle();}
    /**
     * The base implementation has no texture input and returns null.
     */
    public SurfaceTexture OpenTexturePipe() {return null;}

    /**
     * Does nothing when a sink is already present, so repeated calls attach one sink. It
     * dereferences audio_track_, which rtcGotMediaStream or a subclass must have set.
     */
    public void AddAudioSink() {
        if(audio_sink_ != null) {
            return;
        }
        audio_sink_ = new AudioSink() {
            @Override
            public void OnData(byte[] rawData, int bits_per_sample, int sample_rate, int total_channel_number, int number_frames) {
                // Byte count of one callback: 16-bit stereo with 480 frames gives 2 * 2 * 480 =
                // 1920, so bytes 0-2, 961-963 and 1917-1919 are logged.
                int size = (bits_per_sample/8) * total_channel_number * number_frames;
                Logging.e("[AS]", "Java OnData: " +
                        rawData[0] + " " + rawData[1] + " " + rawData[2] + " - "
                        + rawData[size/2+1] + " " + rawData[size/2 + 2] + " " + rawData[size/2 + 3] + " - "
                        + rawData[size-3] + " " + rawData[size-2] + " "+ rawData[size-1]);
            }
        };
        audio_track_.addSink(audio_sink_);
    }
    /**
     * No-op without a sink; otherwise detaches it from the current track and clears it, so
     * AddAudioSink can attach a new one.
     */
    public void RemoveAudioSink() {
        if(audio_sink_ == null) {
            return;
        }
        audio_track_.removeSink(audio_sink_);
        audio_sink_ = null;
    }
    public boolean hasAudioSink() {
        return (audio_sink_ != null);
    }

    public abstract List<MideLixFormat> GetVideoFormats(int cameraSelect);
    public abstract void SetPreferVideoFormat(final MideLixFormat vf);
    public abstract void SwitchSubStream(int offset);
    public abstract void SwitchStream(final String changeToStreamTag);

    //change event handler
    public void SetEventHandler(VSMediaEventHandler handler) {ev_handler_ = handler;}

    /**
     * Guarded by mVideoRender, so only the first call takes effect; a later call with another tag
     * or user keeps the first values and the first worker.
     */
    void setup(final String tag, final String user) {
        if(mVideoRender != null) {
            return;
        }
        this.media_worker_ = VSMediaHub.getInstance().getMediaWorker();
        this.stream_tag_ = tag;
        this.stream_user_ = user;
        mVideoRender = new MideLixRender();
    }

    /**
     * Queues an empty task on the worker, then drops this instance's reference; the executor
     * itself is not shut down here.
     */
    void shutdown() {
        media_worker_.submit(()->{});
        media_worker_ = null;
    }

    /**
     * Ignored until an audio track exists.
     */
    public void setVolume(double volume) {
        if(audio_track_ == null) {
            return;
        }
        audio_track_.setVolume(volume);
    }

    /**
     * The state is stored before the handler check, so state() reflects it even with no handler.
     * err_ is read when the posted callback runs, so it should be set before changing to ERROR.
     */
    protected void changeState(VSMediaState ms) {
        state_ = ms;
        if(ev_handler_ == null) {
            return;
        }
        switch (state_) {
            case VS_MEDIA_CLOSED:
                ui_handler_.post(()->ev_handler_.OnClose(this));
                break;
            case VS_MEDIA_OPENING:
                ui_handler_.post(()->ev_handler_.OnOpening(this));
                break;
            case VS_MEDIA_OPENED:
                ui_handler_.post(()->ev_handler_.OnOpened(this));
                break;
            case VS_MEDIA_ERROR:
                ui_handler_.post(()->ev_handler_.OnError(this, err_));
                break;
        }
    }

    /**
     * The counter resets on every call, even when the same state is set again, so the timeout in
     * check() always counts from zero after a transition.
     */
    protected void ChangeStreamState(VSMediaStreamState ms) {
        stream_state_ = ms;
        starting_couter_ = 0;
        switch(stream_state_) {
            case VS_MEDIA_STREAM_IDLE:
                if(ev_handler_ != null) {
                    ui_handler_.post(()->ev_handler_.OnStreamIdle(this));
                }
                break;
            case VS_MEDIA_STREAM_STARTING:
                if(ev_handler_ != null) {
                    ui_handler_.post(()->ev_handler_.OnStreamStarting(this));
                }
                break;
            case VS_MEDIA_STREAM_STARTED:
                if(ev_handler_ != null) {
                    // stream_id_ is read when the runnable runs, after HandleStreamUp has stored
                    // it.
                    ui_handler_.post(()->ev_handler_.OnStreamStarted(this, stream_id_));
                }
                break;
            case VS_MEDIA_STREAM_RESTARTING:
                if(ev_handler_ != null) {
                    ui_handler_.post(()->ev_handler_.OnStreamRestarting(this));
                }
                break;
            case VS_MEDIA_STREAM_FAILED:
                if(ev_handler_ != null) {
                    ui_handler_.post(()->ev_handler_.OnStreamFailed(this));
                }
                break;
        }
    }

    abstract void OpenStream();
    abstract void CloseStream();

    /**
     * Marking the stream FAILED means the next check() call triggers Restart().
     */
    void HandleSigChannelError(long err) {
        Logging.d(TAG, "HandleSigChannelError mid="+mHandle+" err="+err);
        stream_err_ = err;
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
    }

    /**
     * Only local media creates offers; remote media waits for NeedAnwserForOffer instead. The
     * offer uses empty constraints, and a creation failure is only logged.
     */
    void NeedOffer() {
        Logging.d(TAG, "NeedOffer mid="+mHandle);

        if(type_ == VSMediaType.VS_MEDIA_REMOTE) {
            Logging.e(TAG, "NeedOffer err:remote media should not offer");
            return;
        }

        MediaConstraints sdpMediaConstraints = new MediaConstraints();
        pc_.createOffer(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                // The new local description goes through rtcGotLocalSdp, which applies it and
                // sends it to signaling.
                rtcGotLocalSdp(sessionDescription);
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onCreateFailure(String error) {
                Logging.e(TAG, "Create Offer onCreateFailure " + error);
            }

            @Override
            public void onSetFailure(String error) {
            }

        }, sdpMediaConstraints);
    }

    /**
     * The answer SDP is passed through MELVALIN.sdpOverride before it is applied; the type string
     * is turned into a SessionDescription.Type by its canonical form. Success is only logged and
     * failure is ignored.
     */
    void FeedAnswer(final String appAnswerType, final String answerSdp) {
        Logging.d(TAG, "FeedAnswer mid="+mHandle);

        String sdpPatch = MELVALIN.getInstance().sdpOverride(answerSdp);

        SessionDescription.Type sdpAnswerType = SessionDescription.Type.fromCanonicalForm(appAnswerType);
        SessionDescription sdpAnswer = new SessionDescription(sdpAnswerType, sdpPatch);
        pc_.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                Log.e(TAG, "onSetSuccess");
            }

            @Override
            public void onCreateFailure(String error) {
            }

            @Override
            public void onSetFailure(String error) {
            }
        }, sdpAnswer);
    }

    /**
     * The remote offer must be applied before createAnswer, so the answer is created only inside
     * onSetSuccess; if setting the offer fails, no answer is made and nothing is reported.
     */
    void NeedAnwserForOffer(final String appOfferType, final String offerSdp) {
        Logging.d(TAG, "NeedAnwserForOffer mid="+mHandle);

        String sdpPatch = MELVALIN.getInstance().sdpOverride(offerSdp);

        SessionDescription.Type sdpType = SessionDescription.Type.fromCanonicalForm(appOfferType);
        final SessionDescription sdpOffer = new SessionDescription(sdpType, sdpPatch);

        pc_.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                MediaConstraints sdpMediaConstraints = new MediaConstraints();

                // Receive constraints mirror the local media flags: with has_audio_ true and
                // has_video_ false the answer asks to receive audio only.
                sdpMediaConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveAudio",
                                has_audio_ ? "true" : "false"));
                sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                        "OfferToReceiveVideo", has_video_ ? "true" : "false"));

                pc_.createAnswer(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        rtcGotLocalSdp(sessionDescription);
                    }

                    @Override
                    public void onSetSuccess() {
                    }

                    @Override
                    public void onCreateFailure(String error) {
                        Log.e(TAG, "createAnswer onSetFailure:" + error);
                    }

                    @Override
                    public void onSetFailure(String error) {
                    }
                }, sdpMediaConstraints);
            }

            @Override
            public void onCreateFailure(String error) {
            }

            @Override
            public void onSetFailure(String error) {
            }

        }, sdpOffer);
    }

    /**
     * Candidates arriving before the peer connection exists are dropped without a log.
     */
    void FeedIceCandidate(String sdpMid, int sdpMLineIndex, String iceCandidate) {
        Logging.d(TAG, "FeedIceCandidate mid="+mHandle);
        IceCandidate candidate = new IceCandidate(sdpMid, sdpMLineIndex, iceCandidate);
        if (pc_ != null) {
            pc_.addIceCandidate(candidate);
        }
    }

    /**
     * The id is stored before the state change so OnStreamStarted receives it.
     */
    void HandleStreamUp(final String strmId) {
        Logging.d(TAG, "HandleStreamUp mid="+mHandle);
        stream_id_ = strmId;
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_STARTED);
    }

    /**
     * The SDP is sent to signaling right after setLocalDescription is requested, not from its
     * onSetSuccess, together with the media flags and bitrate_; a failure to set it is only
     * logged.
     */
    private void rtcGotLocalSdp(final SessionDescription originalSdp) {
        pc_.setLocalDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
            }

            @Override
            public void onCreateFailure(String error) {
            }

            @Override
            public void onSetFailure(String error) {
                Logging.e(TAG, "set setLocalDescription onSetFailure " + error);
            }
        }, originalSdp);

        MELVALIN.getInstance().SigSdp(mHandle, has_video_, has_audio_, bitrate_, originalSdp);
    }

    /**
     * Each gathered candidate is forwarded on its own as it arrives.
     */
    private void rtcGotIceCandidate(final IceCandidate iceCandidate) {
        MELVALIN.getInstance().SigIceCandidate(mHandle, iceCandidate);
    }

    /**
     * Only the COMPLETE state is signaled; the other gathering states are ignored.
     */
    private void rtcIceGatheringChange(final PeerConnection.IceGatheringState state) {
        if(state == PeerConnection.IceGatheringState.COMPLETE) {
            MELVALIN.getInstance().SigIceGatheringDone(mHandle);
        }
    }

    /**
     * Only the first video and first audio track are kept. The renderer is attached to video at
     * once, while audio gets no sink until AddAudioSink.
     */
    private void rtcGotMediaStream(final MediaStream stream) {
        if(!stream.videoTracks.isEmpty()) {
            video_track_ = stream.videoTracks.get(0);
            video_track_.addSink(mVideoRender);
        }
        if(!stream.audioTracks.isEmpty()) {
            audio_track_ = stream.audioTracks.get(0);
        }
    }

    /**
     * The stream argument is not inspected; whatever tracks are held are detached and cleared,
     * including any audio sink.
     */
    private void rtcLostMediaStream(final MediaStream stream) {
        if(video_track_ != null) {
            video_track_.removeSink(mVideoRender);
        }
        if(audio_track_ != null && audio_sink_ != null) {
            audio_track_.removeSink(audio_sink_);
        }
        audio_sink_ = null;
        video_track_ = null;
        audio_track_ = null;
    }

    /**
     * Both FAILED and DISCONNECTED mark the stream failed, so the next check() restarts it; CLOSED
     * returns it to IDLE.
     */
    private void rtcICEConnectionChange(PeerConnection.IceConnectionState state) {
        if(state == PeerConnection.IceConnectionState.CONNECTED) {
            // nothing to do on connect
        } else if(state == PeerConnection.IceConnectionState.FAILED){
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
        } else if(state == PeerConnection.IceConnectionState.DISCONNECTED) {
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
        } else if(state == PeerConnection.IceConnectionState.CLOSED) {
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_IDLE);
        }
    }

    // periodic check: collects stats when started, restarts failed or stuck streams
    void check() {
        // Meant to be called repeatedly by an external timer; each branch keys off stream_state_
        // alone.
        if(stream_state_ == VSMediaStreamState.VS_MEDIA_STREAM_IDLE) {
            // idle: nothing to check
        } else if(stream_state_ == VSMediaStreamState.VS_MEDIA_STREAM_STARTED) {
            if(pc_ == null) {
                Log.e(TAG, "VSMedia stream_state_=VS_MEDIA_STREAM_STARTED " +
                        "but missing pc_, handle="+mHandle);
            } else {
                if(type_ == VSMediaType.VS_MEDIA_STREAMING) {
                    Log.e(TAG, "VSMediaStreaming ignore auto get stats");
                } else {
                    // The reports are parsed on the library callback thread, not the UI thread,
                    // and update the RTT and bitrate fields.
                    pc_.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(StatsReport[] statsReports) {
                            parseStatsReport(statsReports);
                        }
                    }, null);
                }
            }
        } else if(stream_state_ == VSMediaStreamState.VS_MEDIA_STREAM_FAILED) {
            Log.w(TAG, "[SDK]VSMedia check VS_MEDIA_STREAM_FAILED type=" + type_);
            Restart();
        } else if(stream_state_ == VSMediaStreamState.VS_MEDIA_STREAM_STARTING ||
                  stream_state_ == VSMediaStreamState.VS_MEDIA_STREAM_RESTARTING) {
            Log.w(TAG, "[SDK]VSMedia check VS_MEDIA_STREAM_STARTING type=" + type_
                    + " starting_couter_=" + starting_couter_);
            // Restart fires on the third consecutive call in a starting state: the counter goes 1,
            // 2, 3, and 3 > 2 triggers it, after the counter is reset.
            starting_couter_++;
            if(starting_couter_ > 2) {
                starting_couter_ = 0;
                Restart();
            }
        }
    }

    public abstract void Restart();

    /**
     * Only the active candidate pair is used. ssrc send/recv reports and bweforvideo are skipped
     * explicitly, and every other report type falls through unused.
     */
    private void parseStatsReport(final StatsReport[] reports) {
        ui_handler_.post(() -> {
        });

        for (StatsReport report: reports) {
            if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
                continue;
            } else if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv")) {
                continue;
            } else if (report.id.equals("bweforvideo")) {
                continue;
            } else if (report.type.equals("googCandidatePair")) {
                // The values are turned into a map first so googActiveConnection can be tested
                // before any value is applied.
                Map<String, String> reportMap = getReportMap(report);
                String activeConnection = reportMap.get("googActiveConnection");
                if (activeConnection != null && activeConnection.equals("true")) {
                    for (StatsReport.Value value: report.values) {
                        updateConnectionStat(value.name, value.value);
                    }
                }
                continue;
            }
        }
    }

    /**
     * googRtt replaces mConnRtt as an int; bytesReceived and bytesSent are cumulative counters fed
     * into the trackers, whose derived bitrate is cached. The candidate and transport type names
     * are matched but ignored.
     */
    private void updateConnectionStat(String valueName, String valueStr) {
        long valueInt;
        if (valueName.equalsIgnoreCase("googRtt")) {
            mConnRtt = Integer.parseInt(valueStr);
        } else if (valueName.equalsIgnoreCase("googLocalCandidateType")) {
        } else if (valueName.equalsIgnoreCase("googRemoteCandidateType")) {
        } else if (valueName.equalsIgnoreCase("googTransportType")) {
        } else if (valueName.equalsIgnoreCase("bytesReceived")) {
            valueInt = Long.parseLong(valueStr);
            mRecvBitrateTracker.updateBitrateWithCurrentByteCount(valueInt);
            mRecvBitrate = mRecvBitrateTracker.bitrate();
        } else if (valueName.equalsIgnoreCase("bytesSent")) {
            valueInt = Long.parseLong(valueStr);
            mSendBitrateTracker.updateBitrateWithCurrentByteCount(valueInt);
            mSendBitrate = mSendBitrateTracker.bitrate();
        }
    }


    /**
     * A later value with the same name overwrites an earlier one.
     */
    private Map<String, String> getReportMap(StatsReport report) {
        Map<String, String> reportMap = new HashMap<>();
        for (StatsReport.Value value: report.values) {
            reportMap.put(value.name, value.value);
        }
        return reportMap;
    }


    /**
     * Only logs when the object is finalized; it releases nothing.
     */
    @Override
    protected void finalize() {
        Log.e(TAG, "VSMedia finalize");
    }



    /**
     * Returns at once if a peer connection exists. type_ must be set first, since it selects the
     * factory. TCP candidates are disabled and gathering stays continual.
     */
    protected void createPeerConnection() {

        if(pc_ != null) {
            return;
        }

        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(null);

        //CANDIDATE:
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        //MEDIA :
        rtcConfig.enableCpuOveruseDetection = auto_scale_;
        //ICE   :
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;

        // When useTurnServer is set, ICE is limited to relay candidates from the configured
        // servers; otherwise no ICE servers are given.
        if(MELVALIN.getInstance().useTurnServer()) {
            rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
            rtcConfig.iceServers = MELVALIN.getInstance().getIceServers();
        } else {
            rtcConfig.iceServers = new ArrayList<>();
        }

        MediaConstraints pcConstraints = defaultPeerConnectionConstraints();

        // Observer callbacks route ICE state, candidates and stream add/remove into the private
        // rtc* methods, which feed signaling and track binding.
        pc_ = VSMediaHub.getInstance()
                .GetPeerConnectionFactory(type_)
                .createPeerConnection(rtcConfig, pcConstraints, new PeerConnection.Observer() {
                    @Override
                    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
                    }
                    @Override
                    public void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
                        rtcICEConnectionChange(iceConnectionState);
                    }

                    @Override
                    public void onIceConnectionReceivingChange(boolean receiving) {
                    }

                    @Override
                    public void onIceGatheringChange(final PeerConnection.IceGatheringState iceGatheringState) {
                        Log.i(TAG, "[ICE]VSMedia onIceGatheringChange state=" + iceGatheringState.toString());
                        rtcIceGatheringChange(iceGatheringState);
                    }

                    @Override
                    public void onIceCandidate(final IceCandidate iceCandidate) {
                        Log.i(TAG, "[ICE]VSMedia onIceCandidate dump=" + iceCandidate.toString());
                        rtcGotIceCandidate(iceCandidate);
                    }

                    @Override
                    public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {
                        Log.i(TAG, "[ICE]VSMedia onIceCandidatesRemoved count=" + iceCandidates.length);
                    }

                    @Override
                    public void onAddStream(final MediaStream mediaStream) {
                        rtcGotMediaStream(mediaStream);
                    }

                    @Override
                    public void onRemoveStream(final MediaStream mediaStream) {
                        rtcLostMediaStream(mediaStream);
                    }

                    @Override
                    public void onDataChannel(final DataChannel dataChannel) {
                    }

                    @Override
                    public void onRenegotiationNeeded() {
                        Log.w(TAG, "[ICE]VSMedia onRenegotiationNeeded");
                    }

                    @Override
                    public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {

                    }
                });
    }

    //BITRATES
    private RtpSender findVideoSender() {
        for (final RtpSender sender : pc_.getSenders()) {
            if ( (sender.track() != null) && (sender.track().kind().equals("video")) ) {
                Log.d(TAG, "Found video sender.");
                return sender;
            }
        }
        return null;
    }

    /**
     * bitrate_ is in kbps and the encodings take bps: 800 becomes 800000 on every encoding. It
     * does nothing with no cap, no video sender, or no encodings yet.
     */
    private void localChangeBitrate() {
        RtpSender sender = findVideoSender();
        if (sender != null && bitrate_ != 0) {
            RtpParameters parameters = sender.getParameters();
            if (parameters.encodings.size() == 0) {
                Log.w(TAG, "RtpParameters are not ready.");
                return;
            }

            for (RtpParameters.Encoding encoding : parameters.encodings) {
                // Null value means no limitation.
                encoding.maxBitrateBps = bitrate_ * 1000;
            }
            if (!sender.setParameters(parameters)) {
                Log.e(TAG, "Configured max video bitrate failed.");
            } else {
                Log.d(TAG, "Configured max video bitrate to:" + bitrate_ + "kbps");
            }
        }
    }

    /**
     * DTLS-SRTP key agreement is always requested; CPU overuse detection is explicitly switched
     * off only when auto_scale_ is false, matching the RTC configuration.
     */
    private MediaConstraints defaultPeerConnectionConstraints() {
        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.optional.add(
                new MediaConstraints.KeyValuePair(Constrans.DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
        if(!auto_scale_) {
            pcConstraints.optional.add(
                    new MediaConstraints.KeyValuePair(Constrans.CPU_OVERUSE_DETECTION_CONSTRAINT, "false"));
        }
        return pcConstraints;
    }
}
