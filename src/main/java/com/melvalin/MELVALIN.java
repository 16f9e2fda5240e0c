/*
 * Process-wide singleton front end that owns a native instance, a media hub and a single-thread
 * executor, and links media objects with a bound signaling session. Calls from the app (create or
 * destroy media, speaker, volume) go to the media hub, and audio changes are posted to the main
 * thread. Incoming signaling callbacks (onSig...) are queued on the executor so they reach the hub
 * or chat one at a time, in arrival order. Outgoing signals (Sig..., Open/Close...) go to the
 * bound session and are dropped when none is bound. CreateMELVALIN must run before getInstance
 * returns non-null, and startup must run before most other calls, because it creates the hub,
 * executor, relay list and DNS config that they read.
 */
package com.melvalin;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdalix.VSMediaSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;
import org.webrtc.voiceengine.WebRtcAudioUtils;

public class MELVALIN {
  private static final String TAG = "MELVALIN";

  private final Context context_;
  /**
   * Handle returned by nativeCreateMELVALIN for this object.
   */
  private long nativeInst_;

  /**
   * Set once by CreateMELVALIN; later calls, even with another context, keep this first instance.
   */
  private static MELVALIN self;  

  /**
   * Handler on the main looper; the audio manager, speaker, volume and sample-rate changes run
   * through it, so they apply after the calling method returns.
   */
  private Handler mainHandler_;    
  /**
   * Single worker thread that runs incoming signaling callbacks in submission order. It is null
   * before startup, so onSig calls must come after startup. Once shutdown has run, the executor
   * rejects new submissions with RejectedExecutionException.
   */
  private ScheduledExecutorService executor_;
  
  private VSMediaHub media_hub_;
  private VSChat chat_;

  private Random view_seed_;

  /**
   * Gates two things: whether onDnsConfig accepts a DNS config, and whether useTurnServer may use
   * it. startup resets it to false.
   */
  private boolean enableAutoRelay_;
  /**
   * Relay servers added by the app; while non-empty they take priority over the DNS TURN server in
   * useTurnServer and getIceServers.
   */
  private ArrayList<VSRelayServer> mExtRelayServers;

  /**
   * Manual SDP address substitution pair; sdpOverride uses it only when both strings are
   * non-empty, and then ahead of the DNS config.
   */
  private String mServerIpOrigin;
  private String mServerIpOverride;

  private VSMediaSession.VSMediaDnsConfig mDnsConfig;
  private VSMediaSession mMediaSession;

  /**
   * Decides whether startup and shutdown start and stop the audio manager; startup replaces the
   * true default with its argument.
   */
  private boolean manager_audio_;  
  
  /**
   * Only the first call constructs the instance, which also creates its native counterpart; the
   * context from any later call is ignored.
   */
  public static void CreateMELVALIN(Context context) {
    if (self == null) {
        self = new MELVALIN(context);
    }
  }
  
  public static MELVALIN getInstance() {
    return self;
  }
  
  private MELVALIN(Context context) {
    mainHandler_ = new Handler(Looper.getMainLooper());
    context_ = context;
    // The native side is created inside the constructor, so it receives this object before
    // media_hub_ and manager_audio_ are set below.
    nativeInst_ = nativeCreateMELVALIN(this, context);

    media_hub_ = null;
    manager_audio_ = true;
  }
  
  public void startup(boolean lowLatency, String device_traits,boolean manager_audio, boolean hw_encode, 
  boolean hw_decode,boolean sync_decode,boolean hisi_encoder, boolean h264_hp,
                        boolean capture_texture, String init_config) {
    // A live executor marks an earlier startup, so a second call only logs and keeps the existing
    // hub and settings. After shutdown the executor counts as shut down, and startup can run
    // again.
    if (executor_ != null && !executor_.isShutdown()) {
      Logging.e("[VS]", "already startup");
      return;
    }
    
    Logging.e("[VS]", "CreateMediaHub lowLatency=" + lowLatency);
    // The hub is built with every codec option here and then fetched through its own singleton
    // accessor.
    VSMediaHub.CreateMediaHub(context_, lowLatency, device_traits, hw_encode, hw_decode, sync_decode, hisi_encoder, h264_hp, capture_texture);
    media_hub_ = VSMediaHub.getInstance();

    view_seed_ = new Random();

    // Relay and DNS state start empty on every startup, so relay servers and DNS config set before
    // this call are dropped.
    enableAutoRelay_ = false;
    mExtRelayServers = new ArrayList<VSRelayServer>();
    mDnsConfig = new VSMediaSession.VSMediaDnsConfig();
    executor_ = Executors.newSingleThreadScheduledExecutor();
    manager_audio_ = manager_audio;
    // The audio manager starts on the main thread, possibly after startup has already returned.
    if(manager_audio_)
      mainHandler_.post(()->{media_hub_.startAudioManger();});
  }

  public void shutdown() {
    // Shutdown before startup does nothing. Tasks already queued on the executor still run; the
    // hub itself is not destroyed here.
    if(executor_ == null)
      return;
    if(manager_audio_ )
      mainHandler_.post(()->{media_hub_.stopAudioManager();});
    executor_.shutdown();
  }

  public void startFileLog(String file) {
  }

  public void stopFileLog() {
  }
  
  public String getVersion() {
    return "2.0";
  }

  public int getVersionNumber() {
    return 200;
  }
  
  public void bindMediaSession(VSMediaSession mediaSession) {
    this.mMediaSession = mediaSession;
  }

  public void unbindMediaSession() {
    this.mMediaSession = null;
  }
  
  public boolean isLowLatencyMode() {
    // Returns false before startup instead of touching the null hub.
    if(media_hub_ == null)
      return false;
    
    return media_hub_.isLowLatencyMode();
  }

  public void setHWCodecOption(boolean hw_encode, boolean hw_decode, boolean sync_decode, boolean capture_texture) {
    // Needs startup first, since media_hub_ is null until then.
    media_hub_.setHWCodecOption(hw_encode, hw_decode, sync_decode, capture_texture);
  }

  // override TURN server DNS config.  
  public void enableAutoRelay(boolean enable) {
    enableAutoRelay_ = enable;
  }

  public boolean isEnableAutoRelay() {
    return enableAutoRelay_;
  }
  
  public void addExternRelayServer(VSRelayServer turn_server) {
    // Added servers stay until clearExternRelayServer or the next startup, which creates a new
    // empty list.
    mExtRelayServers.add(turn_server);
  }

  public void clearExternRelayServer() {
    mExtRelayServers.clear();
  }

  // override provisoin server ip witch video server ip at sdp message.  
  public void overrideServerIp(String origin, String override) {
    mServerIpOrigin = origin;
    mServerIpOverride = override;
  }

  public void clearServerIpOverride() {
    mServerIpOrigin = null;
    mServerIpOverride = null;
  }
  
  /**
   * Decision order: any external relay server means yes. Otherwise both auto relay and a received
   * DNS config (hasConfig) are required. For example, no external servers, auto relay on and no
   * DNS config yet gives false.
   */
  boolean useTurnServer() {
    if(mExtRelayServers.size() > 0) 
      return true;

    if(!enableAutoRelay_ )
    {
      return false;
    }

    if(!mDnsConfig.hasConfig) {
      return false;
    }

    return true;
  }

  /**
   * Same priority as useTurnServer: external servers win. Otherwise a single entry
   * turn:<turnIp>:<turnPort> is built from the DNS config with its user and password. hasConfig is
   * not checked here, so callers ask useTurnServer first.
   */
  List<PeerConnection.IceServer> getIceServers() {
    if(mExtRelayServers.size() > 0) 
      return getExternIceServer();

    String turn_url = "turn:" + mDnsConfig.turnIp + ":" + mDnsConfig.turnPort;
    List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    iceServers.add(new PeerConnection.IceServer(turn_url, mDnsConfig.turnUser, mDnsConfig.turnPwd));
    Log.e("DNS", "use turn server=" + turn_url
      + " turnUser=" + mDnsConfig.turnUser);
    return iceServers;
  }

  List<PeerConnection.IceServer> getExternIceServer() {
    List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    // One IceServer per added relay server, in insertion order.
    for(VSRelayServer turn_server : mExtRelayServers) {
      iceServers.add(new PeerConnection.IceServer(turn_server.getUri(), 
        turn_server.getUser(), turn_server.getPwd()));
    }
    return iceServers;
  }
  
  /**
   * Picks one substitution pair: the manual override when both strings are non-empty, otherwise
   * the DNS config pair when hasConfig is set. With neither, the SDP comes back unchanged.
   */
  String sdpOverride(String sdp) {
    String origin = null;
    String override = null;

    if ((mServerIpOrigin != null && mServerIpOrigin.length() > 0) &&
       (mServerIpOverride != null && mServerIpOverride.length() > 0)) {
      origin = mServerIpOrigin;
      override = mServerIpOverride;
    } else if (mDnsConfig.hasConfig) {
      origin = mDnsConfig.originIp;
      override = mDnsConfig.overrideIp;
    }

    // Covers two cases: no pair was chosen, or the DNS config holds a null IP.
    if (origin == null || override == null) {
      Log.e("DNS", "skip sdpOverride");
      return sdp;
    }

    Log.e("DNS", "sdpOverride originIp=" + origin + " overrideIp=" + override);

    // A literal, not a regex, replace of every occurrence anywhere in the SDP. For example, origin
    // "a" and override "b" turn "x=a a" into "x=b b".
    return sdp.replace(origin, override);
  }

  // create camera media
  public VSMedia CreateCaptureMedia(boolean frontFacing) {
    return media_hub_.CreateCaptureMedia(frontFacing);
  }

  public void DestroyCaptureMedia() {
    media_hub_.DestroyCaptureMedia();
  }

  public VSMedia CreateLineInMedia(int width,int height, int fps) {
    return media_hub_.CreateLineInMedia(width, height, fps);
  }

  public void DestroyLineInMedia() {
    media_hub_.DestroyLineInMedia();
  }

  public int getRemoteMediaCount() {
    return media_hub_.getRemoteMediaCount();
  }
  
  public int getStreamingMediaCount() {
    return media_hub_.getStreamingMediaCount();
  }
  
  /**
   * Returns null for anything but capture media, because MideLixConfig casts the media to
   * VSMediaCapture.
   */
  public MideLixConfig QueryVideoConfiger(VSMedia media) {
    if (media.type() != VSMedia.VSMediaType.VS_MEDIA_CAPTURE) {
      return null;
    }

    return new MideLixConfig(media);
  }

  public boolean isSpeakerOn() {
    return media_hub_.isSpeakerOn();
  }

  public void enableSpeakerPhone(boolean enable) {
    // Posted to the main thread, so isSpeakerOn can still report the old state right after this
    // call.
    mainHandler_.post(()->{media_hub_.enableSpeakerPhone(enable);});
  }

  public void setPlayoutVolume(int volume) {
    mainHandler_.post(()->{media_hub_.setPlayoutVolume(volume);});
  }
  
  /** Get a list of the available audio devices. */
  public ArrayList<String> getAudioDevsName() {
      return media_hub_.getAudioDevsName();
  }

  public void setOverrideSamplerate(int samplerate) {
      // Changes the WebRTC default sample rate on the main thread, like the other audio settings.
      mainHandler_.post(()->{WebRtcAudioUtils.setDefaultSampleRateHz(samplerate);});
  }
  
  /**
   * Walks every attached USB device and every interface of each of its configurations. It collects
   * the product name of each device that has at least one audio-class interface. A null
   * configuration on any device abandons the whole scan and returns null instead of a list.
   */
  private List<String> getUSBAudioDeviceName(){
    UsbManager manager = (UsbManager)context_.getSystemService(Context.USB_SERVICE);
    Iterator<UsbDevice> deviceIterator = manager.getDeviceList().values().iterator();
    List<UsbDevice> usbDev = new ArrayList<UsbDevice>();
    List<String> usbDevicesName = new ArrayList<String>();
    
    while(deviceIterator.hasNext()){
         UsbDevice device = deviceIterator.next();
         usbDev.add(device);
         boolean isAudioDevice = false;
         
        int configurationCount =  device.getConfigurationCount();
           for (int index = 0; index < configurationCount; index++) {
              UsbConfiguration configure = device.getConfiguration(index);
              if(configure == null){
                Log.e(TAG, "null usb configuration");
                return null;
              }
              
              int usb_inters = configure.getInterfaceCount();
              
              for (int j = 0; j < usb_inters; j++) {
                UsbInterface usbIntf = configure.getInterface(j);
                if(usbIntf != null){
                  if(usbIntf.getInterfaceClass() ==  UsbConstants.USB_CLASS_AUDIO){
                     isAudioDevice = true;
                 }
              }              
           }
         }
         
         if(isAudioDevice){
           usbDevicesName.add(device.getProductName());
           device.getProductName();
         }         
    }
    
    return usbDevicesName;
  }
  
  public void MuteSpeaker(boolean enable) {
    media_hub_.muteSpeaker(enable);
  }
  
  public VSMedia CreateRemoteMedia(String video_id,String device_addr, String serviceId) {
    return media_hub_.CreateRemoteMedia(video_id, device_addr, serviceId);
  }

  public VSMedia FindRemoteMedia(String serial_id) {
    return media_hub_.FindRemoteMedia(serial_id);
  }

  public void DestroyRemoteMedia(long handle) {
    media_hub_.DestroyRemoteMedia(handle);
  }

  public VSMedia CreateStreamingMedia(String url) {
    return media_hub_.CreateStreamingMedia(url);
  }
  
  public void DestroyStreamingMedia(long handle) {
    media_hub_.DestroyStreamingMedia(handle);
  }

  public void DestroyAllMedia() {
    media_hub_.DestroyAllMedia();
  }

  public void RestartAllMedia() {
    media_hub_.RestartAllMedia();
  }
  
  public MideLixView CreateRenderView(Context context, boolean use_surface_view) {
    // Render views must be built on the main thread; any other thread gets
    // IllegalThreadStateException.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        throw new IllegalThreadStateException("CreateRenderView must call in main thread");
    }

    // The view handle is a random long from view_seed_, which exists only after startup.
    return new MideLixView(view_seed_.nextLong(), context, use_surface_view);
  }

  public void DestroyAllRenderView() {
  }

  /**
   * Ready only when a session is bound and its state is MS_CONNECTED.
   */
  boolean IsSigChannelReady() {
    if(mMediaSession == null)
      return false;

    if(mMediaSession.state() == VSMediaSession.MediaSessionState.MS_CONNECTED) {
      return true;
    } else {
      return false;
    }
  }

  void OpenMediaChannel(long handle, String stream, String label) {
    // This and the outgoing signaling helpers below all return quietly when no session is bound.
    if(mMediaSession == null)
      return;
      
    mMediaSession.openMediaSignal(handle, stream, label);
  }

  void CloseMediaChannel(long handle) {
    if(mMediaSession == null)
      return;
      
    mMediaSession.closeMediaSignal(handle);
  }

  void OpenStreamingChannel(long handle, String uri, 
    boolean enableAudio, boolean enableVideo) {    
    if(mMediaSession == null)
      return;
                  
    mMediaSession.openStreamingSignal(handle, uri, enableAudio, enableVideo);
  }

  void CloseStreamingChannel(long handle) {
    if(mMediaSession == null)
      return;
      
    mMediaSession.closeStreamingSignal(handle);
  }

  void SigSdp(long handle, boolean has_video, boolean has_audio, int bitrate, SessionDescription sdp) {
    if(mMediaSession == null)
      return;
      
    // The SDP type is sent in its canonical lowercase form together with the raw description text.
    mMediaSession.sendSdp(handle, has_video, has_audio, bitrate, 
      sdp.type.canonicalForm(), sdp.description);
  }
  
  void SigIceCandidate(long handle, IceCandidate ice) {
    if(mMediaSession == null)
      return;

    mMediaSession.sendIceCandidate(handle, ice.sdpMid, ice.sdpMLineIndex, ice.sdp);
  }

  void SigIceGatheringDone(long handle) {
    if(mMediaSession == null)
      return;

    mMediaSession.sendIceGatheringDone(handle);
  }

  void SigSwitchStream(long handle, String streamId) {
    if(mMediaSession == null)
      return;

    mMediaSession.sendSwitchStream(handle,  streamId);
  }

  void SigSwitchSubStream(long handle, int subStreamId) {
    if(mMediaSession == null)
      return;

    mMediaSession.sendSwitchSubStream(handle, subStreamId);
  }

  public void onDnsConfig(final VSMediaSession.VSMediaDnsConfig config) {
    // Accepted only while auto relay is enabled; otherwise the config is dropped and the previous
    // one stays, so turning auto relay on later does not bring it back.
    if(!enableAutoRelay_)
        return;

    mDnsConfig = config;
  }

  public void onSigChannelOpened(final long handle) {     
    // Handed to the executor, so the hub handles it off the caller's thread and after any earlier
    // queued callback.
    executor_.submit(() -> {                        
      media_hub_.HandleSigChannelOpened(handle);     
    });                                             
  }

  public void onSigChannelOpenFailed(final long handle){
    executor_.submit(() -> {                                                                    
      media_hub_.HandleSigChannelOpenFailed(handle);  
    });                                                                                         
  }
  
  public void onSigSdp(final long handle, final String type, final String sdp) {
    executor_.submit(() -> {                                                   
      // An offer (case-insensitive) with handle 0 belongs to chat; other offers go to the hub,
      // which produces an answer. Any other type is fed to the hub as an answer, whatever the
      // handle.
      if(type.equalsIgnoreCase("offer")) {                               
        if (handle == 0) {                                               
          chat_.NeedAnwserForOffer(type, sdp);                           
        } else {                                                         
          media_hub_.NeedAnwserForOffer(handle, type, sdp);              
        }                                                                
      } else {                                                           
        media_hub_.FeedAnswer(handle, type, sdp);                        
      }                                                                  
    });                                                                  
  }

  public void onSigIceCandidate(final long handle, final String id, final int label, final String candidate) {
    executor_.submit(() -> {                                                              
      // Handle 0 routes the candidate to chat, as with offers.
      if (handle == 0) {                                                              
        chat_.FeedIceCandidate(id, label, candidate);                                 
      } else {                                                                        
        media_hub_.FeedIceCandidate(handle, id, label, candidate);                    
      }                                                                               
    });                                                                               
  }
  
  public void onSigStreamUp(final long handle, final String id) {
    executor_.submit(() -> {                                                              
      media_hub_.HandleStreamUp(handle, id);                                       
    });                                                                               
  }

  public void onSigServerHangup(final long handle) {
    executor_.submit(() -> {                                        
    });
  }

  public void onSigError(final long handle, final long respCode) {            
    executor_.submit(() -> {                                                   
      media_hub_.HandleSigChannelError(handle, respCode);                                 
    });                                                                 
  }

  /** Library-loading functions. */
  static {
    // Loaded when the class initializes, before nativeCreateMELVALIN can be called.
    System.loadLibrary("melvalin");
  }

  private static native long nativeCreateMELVALIN(MELVALIN video_rtc, Context appCtx);

}
