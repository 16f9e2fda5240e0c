/*
 * Captures local camera and microphone media and publishes it as a WebRTC stream over a peer
 * connection. setup chooses the preferred camera facing and format, either from a fixed list when
 * direct open is set or by enumerating cameras. Open then builds the camera capturer, video
 * source, track and audio track on the media worker. Publish wraps whichever tracks exist in a
 * local media stream on a new peer connection and asks the MELVALIN singleton to open a media
 * channel. Most public operations submit their work to media_worker_; Close, isVideoEnable and
 * isAudioEnable also wait on the task's Future.
 */
package com.melvalin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.webrtc.AudioSink;
import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;

class VSMediaCapture extends VSMedia {
    public VSMediaCapture(long handle, Context app) {
        super(handle, app);
        // type_ is what GetPeerConnectionFactory receives, so it picks the factory that creates
        // this media's sources, tracks and local stream.
        type_ = VSMedia.VSMediaType.VS_MEDIA_CAPTURE;
        has_video_ = true;
        has_audio_ = true;
    }
    /**
     * Must run before Open, GetVideoFormats or SetPreferVideoFormat, since they read
     * prefer_format_ and the camera lists set here. isFront is only the caller's wish and may be
     * flipped when that side reports no formats.
     */
    public void setup(String user_data, String log_label, boolean isFront)
    {
        super.setup(user_data,log_label);

        // Runs before the direct-open branch, so the device override applies on both paths.
        checkCameraOverrideParam();

        // Direct open skips enumeration: GetVideoFormats returns these six formats (three sizes at
        // 30 fps for each facing). The preference becomes 1280x720 at 30 fps on the requested side
        // without checking that such a camera exists.
        if (mDirectOpen){
            mDirectOpenFormats = new ArrayList<MideLixFormat>();
            mDirectOpenFormats.add(new MideLixFormat(640, 480, 30, true));
            mDirectOpenFormats.add(new MideLixFormat(1280, 720, 30, true));
            mDirectOpenFormats.add(new MideLixFormat(1920, 1080, 30, true));
            mDirectOpenFormats.add(new MideLixFormat(640, 480, 30, false));
            mDirectOpenFormats.add(new MideLixFormat(1280, 720, 30, false));
            mDirectOpenFormats.add(new MideLixFormat(1920, 1080, 30, false));
            prefer_format_ = new MideLixFormat(1280, 720, 30, isFront);

            return;
        }
        boolean use_texture = VSMediaHub.getInstance().isTextureCapture();
        if(useCamera2()) {
            Logging.d("VSMedia", "Creating Enumerator using camera2 API.");
            _enumerator = new Camera2Enumerator(appCtx_);
        } else {
            Logging.d("VSMedia", "Creating Enumerator using camera1 API.");
            _enumerator = new Camera1Enumerator(use_texture);
        }
        // Enumeration runs only while a list is still null, so a later setup reuses earlier
        // results. When several cameras share a facing, the last one enumerated overwrites name
        // and formats. Any camera not reporting front-facing is stored as back.
        if(_frontCameraFormats == null || _backCameraFormats == null) {
            String[] names = _enumerator.getDeviceNames();
            for (String name : names) {
                if (_enumerator.isFrontFacing(name)) {
                    _frontCameraFormats = _enumerator.getSupportedFormats(name);
                    _frontCameraName = name;
                } else {
                    _backCameraFormats = _enumerator.getSupportedFormats(name);
                    _backCameraName = name;
                }
            }
        }
        // Only the requested side is checked; the other side is not checked again. Example:
        // isFront true with no front formats gives isFront false, even if the back list is empty
        // too.
        if(isFront && (_frontCameraFormats == null || _frontCameraFormats.size()==0))
        {
            isFront = false;
            Log.w("VSMedia", "can not apply user prefer front camera, auto switch to back camera");
        }
        else if( isFront == false && (_backCameraFormats == null || _backCameraFormats.size() == 0) )
        {
            isFront = true;
            Log.w("VSMedia", "can not apply user prefer back camera, auto switch to front camera");
        }
        else
        {
            Log.w("VSMedia", "accept user prefer camera isFront = " + isFront);
        }
        // The enumerated path always starts at 640x360 at 30 fps, whether or not either list
        // contains that size; SetPreferVideoFormat can replace it later.
        prefer_format_ = new MideLixFormat(640, 360, 30, isFront);
    }

    @Override
    public void shutdown() {
        // Close waits for the worker teardown, so the base shutdown runs only after channel,
        // stream and tracks are released.
        Close();
        Log.e("VSMedia", "[QUIT] CaptureMedia shutdown super.shutdown in");
        super.shutdown();
        Log.e("VSMedia", "[QUIT] CaptureMedia shutdown super.shutdown out");
    }

    @Override
    public List<MideLixFormat> GetVideoFormats(int align)  {
        if(mDirectOpen){
            return mDirectOpenFormats;
        }

        List<MideLixFormat> formats = new ArrayList<MideLixFormat>();
        if(_frontCameraFormats != null) {
            for (CameraEnumerationAndroid.CaptureFormat format : _frontCameraFormats) {
                if (align > 0 && (format.width % align != 0 || format.height % align != 0)) {
                    continue;
                }
                // CaptureFormat frame rates are in thousandths of a frame per second, so a max of
                // 30000 becomes 30 fps.
                formats.add(new MideLixFormat(format.width, format.height, format.framerate.max / 1000, true));
            }
            Log.d("VSMedia", _frontCameraName + _frontCameraFormats.toString());
        }

        if(_backCameraFormats  != null) {
            for (CameraEnumerationAndroid.CaptureFormat format : _backCameraFormats) {
                if (align > 0 && (format.width % align != 0 || format.height % align != 0)) {
                    continue;
                }
                formats.add(new MideLixFormat(format.width, format.height, format.framerate.max / 1000, false));
            }
            Log.d("VSMedia", _backCameraName + _backCameraFormats.toString());
        }

        return formats;
    }
    @Override
    public void SetPreferVideoFormat(MideLixFormat format)
    {
        // Facing change is measured against the old preference before it is replaced. If the media
        // is not OPENED, only the preference is stored, and the next OpenVideo applies it.
        // Otherwise switchCamera runs before changeCaptureFormat, so the new size applies to the
        // newly selected camera.
        media_worker_.submit(()->{
        boolean need_switch_camera = prefer_format_.front() != format.front();
        prefer_format_ = format;
        if(state_ != VSMediaState.VS_MEDIA_OPENED) return;
        if(need_switch_camera)
        {
            cam_capturer_.switchCamera(null);
        }
        cam_capturer_.changeCaptureFormat(prefer_format_.width(), prefer_format_.height(), prefer_format_.fps());

        // Both encode dimensions must be positive. A zero or negative value leaves any earlier
        // override on the helper unchanged.
        if(prefer_format_.encodeWidth() > 0 &&  prefer_format_.encodeHeight() > 0){
            surface_tex_helper_.setOverrideEncodeSize(prefer_format_.encodeWidth(), prefer_format_.encodeHeight());
        }
        });
    }
    @Override
    public boolean Open(boolean video, boolean audio) {
        // Returns true at once, before anything is opened. The task ignores calls unless the state
        // is CLOSED. Video opens before audio, between the OPENING and OPENED states.
        media_worker_.submit(() ->{
            if (state_ != VSMediaState.VS_MEDIA_CLOSED) return;

            has_video_ = video;
            has_audio_ = audio;
            changeState(VSMediaState.VS_MEDIA_OPENING);
            if (has_video_) OpenVideo();
            if (has_audio_) OpenAudio();
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
        return true;
    }
    @Override
    public boolean Close() {
        // Blocks the caller until the teardown task finishes and returns false if the wait is
        // interrupted or the task throws. The channel and stream go first, so tracks are detached
        // from the peer connection before CloseAudio and CloseVideo dispose them.
        Future<Boolean> result = media_worker_.submit(() ->{
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
            CloseAudio();
            CloseVideo();
            changeState(VSMediaState.VS_MEDIA_CLOSED);
            return true;
        });
        try {
            return result.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    public boolean StartRecord(String uri)
    {
        // Runs on the caller's thread, not the worker, and needs pc_, which exists only between
        // OpenStream and CloseStream. Success is a zero return code.
        if (pc_ == null) return false;
        int rc = pc_.startRecord(1, uri);
        return (rc == 0);
    }

    @Override
    public boolean StopRecord()
    {
        if (pc_ == null) return false;
        int rc = pc_.stopRecord(1);
        return (rc == 0);
    }

    @Override
    public void EnableVideo(boolean enable) {
        // Disabling also stops the camera, not just the track. Enabling restarts capture at the
        // current preferred width, height and fps. Nothing happens without video, without a track,
        // or when the track is already in the requested state.
        media_worker_.submit(()->{
            if (!has_video_ || video_track_ == null) return;
            if (video_track_.enabled() == enable) return;

            if(enable == false) {
                try {
                    cam_capturer_.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                cam_capturer_.startCapture(prefer_format_.width(), prefer_format_.height(), prefer_format_.fps());
            }

            video_track_.setEnabled(enable);
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
    }

    @Override
    public boolean isVideoEnable() {
        // Blocks on the worker; gives false when video is off, no track exists, or the wait fails.
        Future<Boolean> result = media_worker_.submit(()->{
            if (!has_video_ || video_track_ == null) return false;
            return video_track_.enabled();
        });
        try {
            return result.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void EnableAudio(boolean enable) {
        // Unlike EnableVideo, only the track is toggled; the audio source keeps running.
        media_worker_.submit(()->{
            if (!has_audio_ || audio_track_ == null) return;
            if (audio_track_.enabled() == enable) return;

            audio_track_.setEnabled(enable);
            changeState(VSMediaState.VS_MEDIA_OPENED);
        });
    }
    @Override
    public boolean isAudioEnable() {
        // Same blocking rules as isVideoEnable, applied to the audio track.
        Future<Boolean> result = media_worker_.submit(()->{
            if (!has_audio_ || audio_track_ == null) return false;
            return audio_track_.enabled();
        });
        try {
            return result.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean Publish(boolean autoscale, int bitrate, String tag) {
        Log.w("VSMedia", "[SDK]VSMediaCapture Publish");
        // The task's boolean result is discarded; the caller always gets true. Publishing only
        // starts from IDLE. OpenStream runs before the signalling check, so a FAILED publish
        // (error 400) still has pc_ and media_stream_ set until CloseStream runs through
        // Unpublish, Restart or Close.
        media_worker_.submit(()->{
            if (stream_state_ != VSMediaStreamState.VS_MEDIA_STREAM_IDLE) return true;

            auto_scale_ = autoscale;
            bitrate_ = bitrate;
            stream_label_ = tag;
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_STARTING);
            OpenStream();
            if (!MELVALIN.getInstance().IsSigChannelReady())
            {
                stream_err_ = 400L;
                ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
                return false;
            }
            MELVALIN.getInstance().OpenMediaChannel(mHandle, "", stream_label_);

            return true;
        });
        return true;
    }
    @Override
    public boolean Unpublish() {
        // Only the stream side is torn down; the capture tracks stay open for a later Publish.
        // CloseStream returns the stream state to IDLE, which Publish requires.
        media_worker_.submit(()->{
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
        });
        return true;
    }
    @Override
    public boolean Subscribe( ) {
        return true;
    }
    @Override
    public void Restart( ) {
        // Rebuilds the peer connection and stream with the label from the last Publish. It has no
        // stream-state or signalling-readiness check. The state passes IDLE inside CloseStream,
        // then RESTARTING.
        media_worker_.submit(()->{
            Log.e("VSMedia","VSMediaCapture Restart in");
            MELVALIN.getInstance().CloseMediaChannel(mHandle);
            CloseStream();
            ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_RESTARTING);
            OpenStream();
            MELVALIN.getInstance().OpenMediaChannel(mHandle, "", stream_label_);
            Log.e("VSMedia","VSMediaCapture Restart out");
        });
    }
    @Override
    public void SwitchStream(String tag) {}
    @Override
    public void SwitchSubStream(int track) {}
    @Override
    public boolean Unsubscribe() {
        return true;
    }
    @Override
    public boolean Reconfig(boolean has_video, boolean has_audio, int bitrate) {
        Log.w("VSMedia", "[SDK]VSMediaCapture Reconfig");
        // Acts only while the stream is STARTED. The new flags and bitrate are stored and
        // NeedOffer is called. No tracks are opened or closed here, but the flags also gate
        // EnableVideo and EnableAudio.
        media_worker_.submit(()->{
            if(stream_state_ != VSMediaStreamState.VS_MEDIA_STREAM_STARTED) return  true;
            if(!MELVALIN.getInstance().IsSigChannelReady())
            {
                stream_err_ = 400L;
                ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_FAILED);
                return false;
            }
            bitrate_ = bitrate;
            has_audio_ = has_audio;
            has_video_ = has_video;
            NeedOffer();
            return true;
        });
        return true;
    }


    boolean isFrontFacing() { return true; }
    void OpenAudio() {
        // All four audio-processing constraints share one value: "true", or "false" when
        // mDisableAPM is set. The track id is "ARDAMSa0".
        PeerConnectionFactory pcf = VSMediaHub.getInstance().GetPeerConnectionFactory(type_);

        String enable_apm = "true";
        if(mDisableAPM) enable_apm = "false";
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", enable_apm));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", enable_apm));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", enable_apm));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", enable_apm));

        audio_source_ = pcf.createAudioSource(constraints);
        audio_track_ = pcf.createAudioTrack("ARDAMSa" + '0', audio_source_);
    }
    void CloseAudio() {
        // A null track marks audio as not open, so a second call is harmless. The track is
        // disposed before its source.
        if (audio_track_ == null) return;
        audio_track_.dispose();
        audio_track_ = null;
        audio_source_.dispose();
        audio_source_ = null;
    }
    /**
     * Order matters. The helper and video source must exist before initialize, and initialize must
     * come before startCapture. The track ("ARDAMSv0") is created after capture starts and is
     * attached to mVideoRender for local preview.
     */
    void OpenVideo() {
        Log.i("VSMedia", "[LOCK]OpenVideo step 1 in" + mHandle);
        PeerConnectionFactory pcf  = VSMediaHub.getInstance().GetPeerConnectionFactory(type_);
        cam_capturer_ = createCameraCapturer(VSMediaHub.getInstance().isTextureCapture());
        surface_tex_helper_ = SurfaceTextureHelper.create("CaptureThread", VSMediaHub.getInstance().GetEglBase().getEglBaseContext());
        // Rotation and mirror overrides apply only when checkCameraOverrideParam matched the
        // device.
        if(mOverrideCameraParam){
            surface_tex_helper_.setOverrideCameraParam(true, mOverrideCameraRotation, mOverrideCameraMirrorUndo);
        }

        if(prefer_format_.encodeWidth() > 0 &&  prefer_format_.encodeHeight() > 0){
            surface_tex_helper_.setOverrideEncodeSize(prefer_format_.encodeWidth(), prefer_format_.encodeHeight());
        }

        video_source_ = pcf.createVideoSource(cam_capturer_.isScreencast());
        cam_capturer_.initialize(surface_tex_helper_, appCtx_, video_source_.getCapturerObserver());
        Log.i("VSMedia", "[LOCK]OpenVideo step 2 in" + mHandle);
        Log.i("VSMedia", "[LOCK]OpenVideo step 3b in" + mHandle);
        cam_capturer_.startCapture(prefer_format_.width(), prefer_format_.height(), prefer_format_.fps());
        Log.i("VSMedia", "[LOCK]OpenVideo step 3 out" + mHandle);
        video_track_ = pcf.createVideoTrack("ARDAMS" + 'v' + "0", video_source_);
        video_track_.setEnabled(true);
        video_track_.addSink(mVideoRender);
        Log.i("VSMedia", "[LOCK]OpenVideo step 4 in" + mHandle);
    }

    /**
     * Every resource is null-checked, so this also works when video was never opened, e.g. after
     * Open(false, true). The capturer is disposed first so it stops feeding the helper and source
     * before they go. The preview sink is removed before the track is disposed.
     */
    void CloseVideo() {
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseVideo 1");
        if(cam_capturer_ != null) {
            cam_capturer_.dispose();
            cam_capturer_ = null;
        } else {
            Log.e("VSMedia", "Camera alreday closed or not initialize " + mHandle);
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseVideo 2");
        if (surface_tex_helper_ != null) {
            surface_tex_helper_.dispose();
            surface_tex_helper_ = null;
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseVideo 3");
        if(video_source_ != null) {
            video_source_.dispose();
            video_source_ = null;
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseVideo 4");
        if (video_track_ != null) {
            video_track_.removeSink(mVideoRender);
            video_track_.dispose();
            video_track_ = null;
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseVideo 5");
        Log.i("VSMedia", "CloseVideo out " + mHandle);
    }
    @Override
    void OpenStream(){
        createPeerConnection();
        media_stream_ = VSMediaHub.getInstance().GetPeerConnectionFactory(type_).createLocalMediaStream("stream_capture");
        if (video_track_ != null) media_stream_.addTrack(video_track_);
        if (audio_track_ != null) media_stream_.addTrack(audio_track_);
        pc_.addStream(media_stream_);
    }
    @Override
    void CloseStream() {
        stream_id_ = "";
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseStream 1");
        if (media_stream_ != null) {
            if (video_track_ != null) media_stream_.removeTrack(video_track_);
            if (audio_track_ != null) media_stream_.removeTrack(audio_track_);
            if (pc_ != null) pc_.removeStream(media_stream_);
            media_stream_.dispose();
            media_stream_ = null;
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseStream 2");
        if (pc_ != null) {
            pc_.close();
            pc_.dispose();
            pc_ = null;
        }
        Log.i("VSMedia", "[QUIT] CaptureMedia CloseStream 3");
        ChangeStreamState(VSMediaStreamState.VS_MEDIA_STREAM_IDLE);
    }

    void switchFacing() {
        // Passes the result of isFrontFacing as use_back, and setUseBackCamera then queues a
        // second worker task to do the switch.
        media_worker_.submit(()->{
            setUseBackCamera(isFrontFacing());
        });
    }
    void setUseBackCamera(boolean use_back) {
        // isFrontFacing here returns true, so this returns early when use_back is false. Otherwise
        // the capturer switches camera, and the preview mirror follows the facing reported when
        // the switch completes.
        if (isFrontFacing() == !use_back) return;

        media_worker_.submit(()->{
            cam_capturer_.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFront) {
                    applyAutoMirror(isFront);
                }

                @Override
                public void onCameraSwitchError(String errorDescription) {

                }
            });
        });
    }
    void setOrientations(int degree) {
        media_worker_.submit(()->{
            if (cam_capturer_ == null) {}
        });
    }
    public void setTorch(boolean torch) {
        media_worker_.submit(()->{
            if (cam_capturer_ == null) {}
        });
    }
    public boolean torch() {
        return cam_capturer_ != null;
    }
    public void setFocusScale(float scale) {
        media_worker_.submit(()->{
            if (cam_capturer_ == null) {}
        });
    }
    public float focusScale() {
        if (cam_capturer_ == null) {}
        return 1.0f;
    }

    /**
     * Does nothing without a capturer. A front camera gets a mirrored preview unless the device
     * override is active with mirror-undo off, which is what checkCameraOverrideParam sets for
     * "VBOX". Back cameras are never mirrored.
     */
    private void applyAutoMirror(boolean bIsFront){

        boolean isEnabled = VSMediaHub.getInstance().isAutoMirror();
        if(cam_capturer_ == null) return ;

        if(bIsFront){
            if (mOverrideCameraParam && mOverrideCameraMirrorUndo == false){
                mVideoRender.setMirror(false);
            }else{
               mVideoRender.setMirror(true);
            }
        } else {
            mVideoRender.setMirror(false);
        }
        return ;
    }
    /**
     * The Camera2 path needs texture capture and returns null without it. useCamera2 returns
     * false, so the Camera1 enumerator is built with the texture flag.
     */
    private CameraVideoCapturer createCameraCapturer(boolean boCaptureToTexture){
        CameraVideoCapturer cameraCapturer = null;
        if(useCamera2()) {
            if (!boCaptureToTexture) return null;

            Logging.e("VSMedia", "Creating capturer using camera2 API.");
            cameraCapturer = createCameraCapturer(new Camera2Enumerator(appCtx_));
        } else {
            Logging.e("VSMedia", "Creating capturer using camera1 API.");
            cameraCapturer = createCameraCapturer(new Camera1Enumerator(boCaptureToTexture));
        }
        if(cameraCapturer == null){
            Log.e("VSMedia", "cameraCapturer got null");
        }
        return cameraCapturer;
    }
    /**
     * Each matching device creates a new capturer, replacing the previous one. The result is null
     * when no device matches the preferred facing.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        CameraVideoCapturer cameraVideoCapturer = null;
        String[] deviceNames = enumerator.getDeviceNames();

        // The last camera whose facing matches the preferred format wins
        boolean isFront = prefer_format_.front();
        for (String deviceName : deviceNames) {
            Logging.e("VSMedia", "deviceName=" + deviceName + " isFront=" + enumerator.isFrontFacing(deviceName) + " isBack=" + enumerator.isBackFacing(deviceName));
            if (isFront == enumerator.isFrontFacing(deviceName)) {
                cameraVideoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                    @Override
                    public void onCameraError(String errorDescription) {
                        // A camera error stores its text in err_ and moves the media to ERROR.
                        VSMediaCapture.this.err_ = errorDescription;
                        changeState(VSMediaState.VS_MEDIA_ERROR);
                        Logging.e("VSCaptureMedia", "onCameraError:" + errorDescription);
                    }

                    @Override
                    public void onCameraDisconnected() {
                        Logging.e("VSMedia", "onCameraDisconnected");
                    }

                    @Override
                    public void onCameraFreezed(String errorDescription) {
                        Logging.e("VSCaptureMedia", "onCameraFreezed");
                    }

                    @Override
                    public void onCameraOpening(String cameraName) {
                        Logging.e("VSCaptureMedia", "onCameraOpening cameraName="+cameraName);
                        // The mirror follows the facing of the device this handler was created
                        // for, not the cameraName argument.
                        boolean frontFacing = enumerator.isFrontFacing(deviceName);
                        applyAutoMirror(frontFacing);
                    }

                    @Override
                    public void onFirstFrameAvailable() {
                        Logging.e("VSCaptureMedia", "onFirstFrameAvailable");
                    }

                    @Override
                    public void onCameraClosed() {
                        // Records the closure in err_ but leaves the media state unchanged.
                        err_ = "camera closed";
                        Logging.e("VSCaptureMedia", "onCameraClosed");
                    }
                });
            }
        }

        return cameraVideoCapturer;
    }

    private void checkCameraOverrideParam(){
        String deviceTarits = VSMediaHub.getInstance().getDeviceTraits();
        // Matches device traits equal to "VBOX" ignoring case. It forces rotation 0 and turns
        // mirror-undo off, which applyAutoMirror reads.
        if(deviceTarits != null && !deviceTarits.isEmpty() && deviceTarits.equalsIgnoreCase("VBOX")){
            mOverrideCameraParam = true;
            mOverrideCameraRotation = 0;
            mOverrideCameraMirrorUndo = false;
        }
    }

    /**
     * Returning false keeps both setup enumeration and capturer creation on the Camera1 API.
     */
    private boolean useCamera2(){
        return false;
    }
    private CameraVideoCapturer cam_capturer_;
    private AudioSource audio_source_;
    private AudioSink audio_sink_;
    private VideoSource video_source_;
    SurfaceTextureHelper surface_tex_helper_;
    /**
     * Holds facing, capture size, fps and an optional encode size; encode dimensions of zero or
     * less mean no override.
     */
    MideLixFormat prefer_format_;
    CameraEnumerator  _enumerator;
    /**
     * Both lists stay null on the direct-open path and until setup enumerates cameras;
     * GetVideoFormats skips a null list.
     */
    List<CameraEnumerationAndroid.CaptureFormat> _frontCameraFormats;
    List<CameraEnumerationAndroid.CaptureFormat> _backCameraFormats;

    String                                      _frontCameraName;
    String                                      _backCameraName;

    /**
     * Defaults mean no override and mirror-undo on, so a front camera preview is mirrored.
     */
    boolean                                     mOverrideCameraParam = false;
    int                                         mOverrideCameraRotation = 0;
    boolean                                     mOverrideCameraMirrorUndo = true;
    boolean                                     mDirectOpen=false;
    List<MideLixFormat> 	mDirectOpenFormats;
    /**
     * When true, OpenAudio turns off echo cancellation, gain control, high-pass filter and noise
     * suppression.
     */
    boolean 								            mDisableAPM=false;
}
