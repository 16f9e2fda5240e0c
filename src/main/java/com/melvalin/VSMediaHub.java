/*
 * Sets up a single process-wide WebRTC media hub and keeps a registry of media objects, each keyed
 * by a random long handle. The constructor initializes WebRTC with field trials. It then queues
 * creation of the peer connection factory, audio device module and codec factories on a
 * single-thread media worker, so those fields fill in after construction returns. Every create,
 * lookup, destroy, restart and signaling dispatch for a media runs as a task on one scheduled hub
 * thread, and that thread also calls check() on every media every 10 seconds. Create and find
 * calls block on their future, while destroy and signaling calls only queue work. Audio routing
 * goes through an AppRTCAudioManager, which exists only after startAudioManger has run.
 */
package com.melvalin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.EglBase14;
import org.webrtc.Logging;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.LegacyAudioDeviceModule;

/**
 * Holds WebRTC setup and the media registry; instances come from CreateMediaHub, which keeps only
 * the first one.
 */
public class VSMediaHub {
  private static final String TAG = "VSMediaHub";
  /**
   * Null until the first CreateMediaHub call, so getInstance returns null before that.
   */
  private static VSMediaHub self;

  /**
   * Passed to the Java audio device module as both the hardware echo-canceller and the
   * noise-suppressor switch, and reported by UseHwApm.
   */
  private boolean mUseHwApm = true;

  /**
   * Only the first call builds the hub; later calls return the same instance and ignore every
   * argument, so changes to codec flags after that must go through setHWCodecOption.
   */
  public static VSMediaHub CreateMediaHub(Context ctx,
                                          boolean no_adaption,
                    String deviceTraits,
                    boolean hw_encode,
                    boolean hw_decode,
                    boolean sync_decode,
                    boolean hisi_encoder,
                    boolean h264_hp,
                    boolean capture_texture
                  ){

    if(self == null)
      self = new VSMediaHub(ctx,no_adaption,deviceTraits,hw_encode,hw_decode,sync_decode,hisi_encoder,h264_hp,capture_texture);

    return self;
  }

  /**
   * Returns null if CreateMediaHub has not run yet.
   */
  public static VSMediaHub getInstance() {
    return self;
  }

  /**
   * Each trial string ends in a slash so the constructor can append them directly; with both flags
   * set the result is the high-profile trial followed by the no-adaption trial.
   */
  private static class Constrans {
    private static final String LOW_LATENCY_FIELDTRIAL = "WebRTC-NoAdaption/Enabled/";
    private static final String VIDEO_H264_HIGH_PROFILE_FIELDTRIAL = "WebRTC-H264HighProfile/Enabled/";
  }

  /**
   * Replaced with an empty JSONObject by detectDeviceCaps during construction.
   */
  JSONObject dev_caps_;
  private final Context ctx_;
  /**
   * Assigned by the task queued on media_worker_ in the constructor, so it is null until that task
   * has run.
   */
  private PeerConnectionFactory factory_;
  /**
   * Returned by GetPeerConnectionFactory only for VS_MEDIA_FILE media.
   */
  private PeerConnectionFactory pipe_factory_;
  private final EglBase root_egl_;
  AudioDeviceModule adm_;
  /**
   * Both codec factories stay null until the factory task runs; setHWCodecOption pushes flags to
   * them only once they exist.
   */
  MideLixEncoderFactory enc_factory_;
  MideLixDecoderFactory dec_factory_;
  private boolean h264_hp_;
  private boolean hw_encode_;
  private boolean hw_decode_;
  private boolean sync_decode_;
  private boolean hisi_encoder_;
  private boolean capture_texture_;
  String mDeviceTraits;

  /**
   * Single thread that owns media_capture_, media_linein_ and both maps; tasks run one at a time
   * in submit order.
   */
  private ScheduledExecutorService hub_worker_;
  /**
   * Single thread that runs factory creation and the isError updates in queue order.
   */
  private ExecutorService media_worker_;

  /**
   * Source of media handles; a repeated value would replace the earlier entry in the map it is
   * stored in.
   */
  private Random media_seed_;
  private VSMediaCapture media_capture_;
  private VSMediaLineIn media_linein_;
  /**
   * Remote media keyed by handle; entries are added and removed only inside hub_worker_ tasks.
   */
  private Map<Long, VSMediaRemote> media_remote_;
  private Map<Long, VSMediaStreaming> media_streaming_;

  private AppRTCAudioManager audio_mgr_;
  private boolean auto_mirror_;
  /**
   * Reset when the factory task starts and set by reportError tasks; both writes happen on
   * media_worker_.
   */
  private boolean isError = false;

  /**
   * Order matters: WebRTC is initialized on the calling thread before the factory task is queued,
   * and the 10-second check schedule starts before the maps exist.
   */
  public VSMediaHub(Context ctx,
                    boolean no_adaption,
                    String deviceTraits,
                    boolean hw_encode,
                    boolean hw_decode,
                    boolean sync_decode,
                    boolean hisi_encoder,
                    boolean h264_hp,
                    boolean capture_texture
                    ) {

    ctx_ = ctx;
    // Shared EGL root context; its context is passed to both codec factories and returned by
    // GetEglBase.
    root_egl_ = EglBase.create();
    ((EglBase14.Context) root_egl_.getEglBaseContext()).getRawContext();

    enc_factory_ = null;
    dec_factory_ = null;

    h264_hp_ = h264_hp;
    hw_encode_ = hw_encode;
    hw_decode_ = hw_decode;
    sync_decode_ = sync_decode;
    hisi_encoder_= hisi_encoder;
    capture_texture_ = capture_texture;
    mDeviceTraits = deviceTraits;
    // A null traits string becomes empty so the equalsIgnoreCase call in the factory task cannot
    // throw.
    if (mDeviceTraits == null){
        mDeviceTraits = "";
    }

    // The trials are collected into one string because setFieldTrials takes a single value; with
    // neither flag set it stays empty.
    String fieldTrialsBuilder = "";
    if (h264_hp) {
      fieldTrialsBuilder += Constrans.VIDEO_H264_HIGH_PROFILE_FIELDTRIAL;
    }
    if (no_adaption) {
      fieldTrialsBuilder += Constrans.LOW_LATENCY_FIELDTRIAL;
    }
    PeerConnectionFactory.InitializationOptions initializationOptions =
        PeerConnectionFactory.InitializationOptions.builder(ctx)
            .setFieldTrials(fieldTrialsBuilder)
            .setEnableInternalTracer(false)
            .createInitializationOptions();
    // Must run before PeerConnectionFactory.builder() is used, which is why it happens here before
    // the factory task is queued.
    PeerConnectionFactory.initialize(initializationOptions);
    Logging.enableTracing("logcat:", EnumSet.of(Logging.TraceLevel.TRACE_DEBUG));
    Logging.enableLogToDebugOutput(Logging.Severity.LS_INFO);

    // With a fixed delay, the first check runs 10 seconds after construction and each later one 10
    // seconds after the previous check finishes, so a slow check never overlaps the next one.
    hub_worker_ = Executors.newSingleThreadScheduledExecutor();
    hub_worker_.scheduleWithFixedDelay(new Runnable() {
      @Override
      public void run() {
        CheckAllMedia();
      }
    }, 10, 10, TimeUnit.SECONDS);

    media_worker_ = Executors.newSingleThreadExecutor();
    media_seed_ = new Random();
    media_remote_ = new HashMap<>();
    media_streaming_ = new HashMap<>();

    audio_mgr_ = null;
    auto_mirror_ = true;

    final PeerConnectionFactory.Options defaultOptions = new PeerConnectionFactory.Options();
    defaultOptions.disableNetworkMonitor = true;
    // A mask of 0 excludes no network adapter types.
    defaultOptions.networkIgnoreMask = 0;

    // The factory is built off the calling thread; anything queued on media_worker_ afterwards
    // runs after it, because that executor has one thread.
    media_worker_.execute(() -> {
      createPeerConnectionFactoryInternal(defaultOptions);
    });

    detectDeviceCaps();
  }

  /**
   * fieldTrialsFindFullName returns the group value of the named trial, so this is true only when
   * the hub was built with no_adaption set.
   */
  boolean isLowLatencyMode(){
    return PeerConnectionFactory.fieldTrialsFindFullName("WebRTC-NoAdaption").equals("Enabled");
  }

  /**
   * Flags stored here are read when the factory task builds the codec factories; if they already
   * exist, only the encoder and decoder preferences are updated on them. capture_texture is only
   * stored and read back through isTextureCapture.
   */
  public void setHWCodecOption(boolean hw_encode,
                               boolean hw_decode,
                               boolean sync_decode,
                               boolean capture_texture){
    capture_texture_ = capture_texture;
    hw_encode_ = hw_encode;
    hw_decode_ = hw_decode;
    sync_decode_ = sync_decode;
    if(enc_factory_ != null)
      enc_factory_.setPreferHwCodec(hw_encode_);
    if(dec_factory_ != null){
      dec_factory_.setPreferHwCodec(hw_decode_);
      dec_factory_.setUseSyncHwDecode(sync_decode_);
    }
  }
  boolean isTextureCapture(){
    return capture_texture_;
  }

  /**
   * adm_ is assigned by the factory task, so this needs that task to have finished.
   */
  void muteSpeaker(boolean mute){
    adm_.setSpeakerMute(mute);
  }



  /**
   * A traits value of VBOX, compared ignoring case, selects the legacy audio module; any other
   * value uses the Java module. The codec factories read the hw and sync flags at this point, so
   * setHWCodecOption calls made earlier still take effect.
   */
  private void createPeerConnectionFactoryInternal(PeerConnectionFactory.Options options) {
    isError = false;
    if(mDeviceTraits.equalsIgnoreCase("VBOX")){
      adm_ = new LegacyAudioDeviceModule();
    }else {
      adm_ = createJavaAudioDevice();
    }

    // Options are only logged here; a null value is still handed to the builder.
    if (options != null) {
      Log.d(TAG, "Factory networkIgnoreMask option: " + options.networkIgnoreMask);
    }

    enc_factory_ = new MideLixEncoderFactory(root_egl_.getEglBaseContext(), hw_encode_, h264_hp_,hisi_encoder_);
    dec_factory_ = new MideLixDecoderFactory(root_egl_.getEglBaseContext(), hw_decode_, sync_decode_);

    factory_ = PeerConnectionFactory.builder()
        .setOptions(options)
        .setAudioDeviceModule(adm_)
        .setVideoEncoderFactory(enc_factory_)
        .setVideoDecoderFactory(dec_factory_)
        .createPeerConnectionFactory();
    Log.d(TAG, "Peer connection factory created.");
    adm_.release();
  }

  /**
   * Builds the Java audio module: the six error callbacks log and forward their message to
   * reportError, and the four state callbacks only log.
   */
  AudioDeviceModule createJavaAudioDevice() {
    // Set audio record error callbacks.
    JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback =
        new JavaAudioDeviceModule.AudioRecordErrorCallback() {
          @Override
          public void onWebRtcAudioRecordInitError(String errorMessage) {
            Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
            reportError(errorMessage);
          }

          @Override
          public void onWebRtcAudioRecordStartError(
              JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
            Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
            reportError(errorMessage);
          }

          @Override
          public void onWebRtcAudioRecordError(String errorMessage) {
            Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
            reportError(errorMessage);
          }
        };
    JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback =
        new JavaAudioDeviceModule.AudioTrackErrorCallback() {
          @Override
          public void onWebRtcAudioTrackInitError(String errorMessage) {
            Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
            reportError(errorMessage);
          }

          @Override
          public void onWebRtcAudioTrackStartError(
              JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
            Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
            reportError(errorMessage);
          }

          @Override
          public void onWebRtcAudioTrackError(String errorMessage) {
            Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
            reportError(errorMessage);
          }
        };

    // Set audio record state callbacks.
    JavaAudioDeviceModule.AudioRecordStateCallback audioRecordStateCallback =
        new JavaAudioDeviceModule.AudioRecordStateCallback() {
          @Override
          public void onWebRtcAudioRecordStart() {
            Log.i(TAG, "Audio recording starts");
          }

          @Override
          public void onWebRtcAudioRecordStop() {
            Log.i(TAG, "Audio recording stops");
          }
        };

    // Set audio track state callbacks.
    JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback =
        new JavaAudioDeviceModule.AudioTrackStateCallback() {
          @Override
          public void onWebRtcAudioTrackStart() {
            Log.i(TAG, "Audio playout starts");
          }

          @Override
          public void onWebRtcAudioTrackStop() {
            Log.i(TAG, "Audio playout stops");
          }
        };
    // Output is mono, and the hardware echo canceller and noise suppressor both follow mUseHwApm.
    return JavaAudioDeviceModule.builder(ctx_)
        .setUseHardwareAcousticEchoCanceler(mUseHwApm)
        .setUseHardwareNoiseSuppressor(mUseHwApm)
        .setAudioRecordErrorCallback(audioRecordErrorCallback)
        .setAudioTrackErrorCallback(audioTrackErrorCallback)
        .setAudioRecordStateCallback(audioRecordStateCallback)
        .setAudioTrackStateCallback(audioTrackStateCallback)
        .setUseStereoOutput(false)
        .createAudioDeviceModule();
  }

  /**
   * Does nothing until startAudioManger has created the audio manager.
   */
  public void setPlayoutVolume(int volume){
    if(audio_mgr_==null){
      return;
    }
    audio_mgr_.setPlayoutVolume(volume);
  }

  /**
   * The flag is flipped on media_worker_ so it stays ordered with the reset in the factory task;
   * the message itself is only logged.
   */
  private void reportError(final String errorMessage) {
    Log.e(TAG, "Peerconnection error: " + errorMessage);
    media_worker_.execute(()->{
      if(!isError) {
        isError = true;
      }
    });
  }



  /**
   * Leaves the capabilities object empty; getDevCaps returns this same object.
   */
  void detectDeviceCaps(){
    dev_caps_ = new JSONObject();
  }

  JSONObject getDevCaps(){
    return dev_caps_;
  }

  /**
   * Exposes the single-thread executor so other classes can queue work behind factory creation.
   */
  ExecutorService getMediaWorker(){
    return media_worker_;
  }

  /**
   * Returns the existing capture media if there is one, and then front_facing is ignored. Blocks
   * until hub_worker_ runs the task, and returns null if the wait is interrupted or setup throws.
   */
  public VSMedia CreateCaptureMedia(boolean front_facing){
    // The null check and assignment run on the hub thread, so they are ordered with
    // DestroyCaptureMedia tasks; the capture is set up with the "camera" source and an empty
    // second argument.
    Future<VSMediaCapture> fu = hub_worker_.submit(()->{
      if(media_capture_!=null){
        return media_capture_;
      }
      VSMediaCapture capture = new VSMediaCapture(media_seed_.nextLong(),ctx_);
      capture.setup("camera","",front_facing);
      media_capture_ = capture;
      return media_capture_;
    });

    try {
      return fu.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns at once; shutdown runs later on the hub thread, and a CreateCaptureMedia called after
   * it is queued behind it and gets a new capture.
   */
  public void DestroyCaptureMedia(){
    hub_worker_.submit(()->{
      if(media_capture_==null){
        return;
      }
      media_capture_.shutdown();
      media_capture_ = null;
    });
  }

  /**
   * If a line-in media already exists it is returned unchanged and width, height and fps are
   * ignored; returns null when the wait is interrupted or setup throws.
   */
  public VSMedia CreateLineInMedia(int width,int height,int fps){
    Future<VSMediaLineIn> fu = hub_worker_.submit(()->{
      if(media_linein_!=null){
        return media_linein_;
      }
      VSMediaLineIn linein = new VSMediaLineIn(media_seed_.nextLong(),ctx_);
      linein.setup(width,height,fps);
      media_linein_ = linein;
      return media_linein_;
    });

    try {
      return fu.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Queued like DestroyCaptureMedia; it does nothing if no line-in exists when the task runs.
   */
  public void DestroyLineInMedia(){
    hub_worker_.submit(()->{
      if(media_linein_==null){
        return;
      }
      media_linein_.shutdown();
      media_linein_ = null;
    });
  }

  /**
   * Always makes a new entry with a fresh random handle; setup takes room id, user id and then the
   * signaling URL. Returns null when the wait is interrupted or setup throws.
   */
  public VSMedia CreateRemoteMedia(String sig_url,String room_id,String user_id){
    Future<VSMediaRemote> fu = hub_worker_.submit(()-> {
      Long handle = media_seed_.nextLong();
      VSMediaRemote media = new VSMediaRemote(handle, ctx_);
      media.setup(room_id, user_id, sig_url);
      media_remote_.put(handle, media);
      return media;
    });

    try {
      return fu.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The stream id is compared ignoring case, and the first match in HashMap iteration order wins;
   * returns null when nothing matches.
   */
  public VSMedia FindRemoteMedia(String stream_id){
    Future<VSMedia> fu = hub_worker_.submit(()-> {
      for(VSMediaRemote media:media_remote_.values()){
        if(media.stream_id().equalsIgnoreCase(stream_id))
          return media;
      }
      return null;
    });

    try {
      return fu.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * An unknown handle is ignored; the media is shut down before its entry is removed.
   */
  public void DestroyRemoteMedia(long handle){
    hub_worker_.submit(()->{
      VSMedia media = media_remote_.get(handle);
      if(media==null){
        return;
      }

      media.shutdown();
      media_remote_.remove(handle);
    });
  }


  /**
   * The config string is passed as the third setup argument, after two empty strings.
   */
  public VSMedia CreateStreamingMedia(String config){
    Future<VSMediaStreaming> fu = hub_worker_.submit(()-> {
      Long handle = media_seed_.nextLong();
      VSMediaStreaming media = new VSMediaStreaming(handle, ctx_);
      media.setup("", "", config);
      media_streaming_.put(handle, media);
      return media;
    });

    try {
      return fu.get();
    } catch (InterruptedException e) {
      e.printStackTrace();
    } catch (ExecutionException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Same as DestroyRemoteMedia but for the streaming map.
   */
  public void DestroyStreamingMedia(long handle){
    hub_worker_.submit(()->{
      VSMedia media = media_streaming_.get(handle);
      if(media==null){
        return;
      }

      media.shutdown();
      media_streaming_.remove(handle);
    });
  }

  /**
   * Read on the caller's thread, so create or destroy tasks still waiting on hub_worker_ are not
   * counted yet.
   */
  public int getRemoteMediaCount(){
    return media_remote_.size();
  }

  public int getStreamingMediaCount(){
    return media_streaming_.size();
  }

  /**
   * Restarts every remote and streaming media that is not idle; capture and line-in media are left
   * alone.
   */
  public void RestartAllMedia(){
    hub_worker_.submit(()->{
      for(Long handle:media_remote_.keySet()){
        VSMedia media = media_remote_.get(handle);
        if(media.stream_state() == VSMedia.VSMediaStreamState.VS_MEDIA_STREAM_IDLE) {
          continue;
        }
        media.Restart();
      }
      for(Long handle:media_streaming_.keySet()){
        VSMedia media = media_streaming_.get(handle);
        if(media.stream_state() == VSMedia.VSMediaStreamState.VS_MEDIA_STREAM_IDLE) {
          continue;
        }
        media.Restart();
      }
    });
  }

  /**
   * The map task, then the capture task, then the line-in task run in that order on the hub
   * thread. Each map is cleared only after its loop, because removing entries while looping over
   * keySet would throw ConcurrentModificationException.
   */
  public void DestroyAllMedia() {
    hub_worker_.submit(()->{
      for(Long handle:media_remote_.keySet()){
        media_remote_.get(handle).shutdown();
      }
      media_remote_.clear();
      for(Long handle:media_streaming_.keySet()){
        media_streaming_.get(handle).shutdown();
      }
      media_streaming_.clear();
    });
    DestroyCaptureMedia();
    DestroyLineInMedia();
  }

  /**
   * Remote media are turned away here with the same log as a missing handle; any other media is
   * asked to produce an offer.
   */
  public void HandleSigChannelOpened(long handle) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null || media.type()==VSMedia.VSMediaType.VS_MEDIA_REMOTE) {
        Logging.e(TAG, "HandleSigChannelOpened missing peer");
        return;
      }
      media.NeedOffer();
    });
  }

  /**
   * A failed open is reported to the media as a signaling error with status -1.
   */
  public void HandleSigChannelOpenFailed(long handle) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "HandleSigChannelOpenFailed missing peer");
        return;
      }
      media.HandleSigChannelError(-1);
    });
  }

  /**
   * Signaling input is queued on the hub thread, so an answer and the candidates that follow it
   * reach the media in the order they were called.
   */
  public void FeedAnswer(long handle, String type, String sdp) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "FeedAnswer missing peer");
        return;
      }
      media.FeedAnswer(type, sdp);
    });
  }

  /**
   * Hands the remote offer to the media so it can build an answer; an unknown handle is only
   * logged.
   */
  public void NeedAnwserForOffer(long handle, String type, String sdp) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "NeedAnwserForOffer missing peer");
        return;
      }
      media.NeedAnwserForOffer(type, sdp);
    });
  }

  /**
   * Candidates for an unknown handle are logged and dropped.
   */
  public void FeedIceCandidate(long handle, String id, int
      label, String candidate) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "FeedIceCandidate missing peer");
        return;
      }
      media.FeedIceCandidate(id, label, candidate);
    });
  }

  /**
   * Forwards the stream id to the media found by handle.
   */
  public void HandleStreamUp(long handle,String stream_id) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "HandleStreamUp missing peer");
        return;
      }
      media.HandleStreamUp(stream_id);
    });
  }

  /**
   * Passes the status through unchanged, unlike HandleSigChannelOpenFailed, which always sends -1.
   */
  public void HandleSigChannelError(long handle,long status) {
    hub_worker_.submit(()->{
      VSMedia media = pickMedia(handle);
      if(media==null) {
        Logging.e(TAG, "HandleSigChannelError missing peer");
        return;
      }
      media.HandleSigChannelError(status);
    });
  }

  EglBase GetEglBase(){
    return root_egl_;
  }

  /**
   * Needs startAudioManger to have run first, since audio_mgr_ starts out null.
   */
  void stopAudioManager(){
    audio_mgr_.stop();
  }
  /**
   * The manager is created once and reused on later starts; the device-change callback does
   * nothing with the devices it gets.
   */
  void startAudioManger(){

    if (audio_mgr_ == null) {
      audio_mgr_ = AppRTCAudioManager.create(ctx_);
    }
    audio_mgr_.start(new AppRTCAudioManager.AudioManagerEvents() {
      @Override
      public void onAudioDeviceChanged(
          AppRTCAudioManager.AudioDevice selectedAudioDevice,
          Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
        onAudioManagerDevicesChanged(selectedAudioDevice, availableAudioDevices);
      }
      // Called each time the audio device of the AppRTCAudioManager changes.
      private void onAudioManagerDevicesChanged(
          AppRTCAudioManager.AudioDevice device, Set<AppRTCAudioManager.AudioDevice> availableDevices) {
      }
    });
  }

  /**
   * True only when the manager's selected device is SPEAKER_PHONE.
   */
  boolean isSpeakerOn(){
    return audio_mgr_.getSelectedAudioDevice()== AppRTCAudioManager.AudioDevice.SPEAKER_PHONE;
  }

  /**
   * true looks for SPEAKER_PHONE and false for EARPIECE among the available devices; if the wanted
   * one is absent, nothing changes.
   */
  void enableSpeakerPhone(boolean enabled){
    AppRTCAudioManager.AudioDevice targetDev = null;
    Set<AppRTCAudioManager.AudioDevice> devs = audio_mgr_.getAudioDevices();
    for(AppRTCAudioManager.AudioDevice dev:devs){
      if(enabled && dev==AppRTCAudioManager.AudioDevice.SPEAKER_PHONE){
        targetDev = dev;
      }
      if(!enabled && dev== AppRTCAudioManager.AudioDevice.EARPIECE){
        targetDev = dev;
      }
    }

    if(targetDev==null){
      return;
    }

    audio_mgr_.setDefaultAudioDevice(targetDev);
  }

  /**
   * Returns the enum constant names, in the iteration order of the manager's device set.
   */
  ArrayList<String> getAudioDevsName(){
    ArrayList<String> devs_name = new ArrayList<>();
    Set<AppRTCAudioManager.AudioDevice> devs = audio_mgr_.getAudioDevices();
    for(AppRTCAudioManager.AudioDevice dev:devs){
      devs_name.add(dev.name());
    }
    return devs_name;
  }

  boolean isAutoMirror(){
    return auto_mirror_;
  }

  void setAutoMirror(boolean auto_mirror){
    auto_mirror_ = auto_mirror;
  }

  /**
   * VS_MEDIA_FILE media get pipe_factory_; every other type gets factory_, which is null until the
   * factory task has run.
   */
  PeerConnectionFactory GetPeerConnectionFactory(VSMedia.VSMediaType type){
    if(type == VSMedia.VSMediaType.VS_MEDIA_FILE) return pipe_factory_;
    return factory_;
  }

  PeerConnectionFactory GetPeerConnectionFactoryForMessageChannel(){
    return factory_;
  }
  boolean UseHwApm() {return mUseHwApm;}

  /**
   * Queued on the hub thread so it runs between scheduled checks and never alongside one or a map
   * change.
   */
  void CheckAllMediaNow(){
    hub_worker_.submit(()->{
      Log.w(TAG,"[SDK]CheckAllMediaNow");
      CheckAllMedia();
    });
  }

  /**
   * Iterates the maps directly, so it must run on hub_worker_, as both the schedule and
   * CheckAllMediaNow do.
   */
  void CheckAllMedia(){
    if(media_capture_!=null) media_capture_.check();
    if(media_linein_!=null) media_linein_.check();
    for(VSMedia media:media_remote_.values()){
      media.check();
    }
    for(VSMedia media:media_streaming_.values()){
      media.check();
    }
  }

  /**
   * Looks in capture, then line-in, then the remote map, then the streaming map, and the first
   * match wins. For example, a handle equal to the capture's handle returns the capture even if
   * that value is also a key in a map. Returns null and logs when nothing matches.
   */
  VSMedia pickMedia(long handle) {
    VSMedia out = null;
    if(media_capture_!=null && media_capture_.handle()==handle) {
      out = media_capture_;
    }else if(media_linein_!=null && media_linein_.handle()==handle) {
      out = media_linein_;
    }else {
      out = media_remote_.get(handle);
      if(out == null) {
        out = media_streaming_.get(handle);
        if(out == null){
          Logging.e(TAG, "pickMedia failed handle="+handle);
        }
      }
    }
    return out;
  }

  public String getDeviceTraits() {
    return mDeviceTraits;
  }

  /**
   * For each of length positions, a coin flip chooses a character or a digit; a character is one
   * of two base codes plus 0 to 25, and a digit is 0 to 9. A length of 0 returns an empty string.
   */
  private static String getStringRandom(int length) {
    Random random = new Random();
    String val = "";
    for (int i = 0; i < length; i++) {
      String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
      if ("char".equalsIgnoreCase(charOrNum)) {
        int choice = random.nextInt(2) % 2 == 0 ? 65 :97;
        val += (char) (choice + random.nextInt(26));
      } else if ("num".equalsIgnoreCase(charOrNum)) {
        val += String.valueOf(random.nextInt(10));
      }
    }
    return val;
  }
}
