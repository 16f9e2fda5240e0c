/*
 * Video encoder factory that returns a software encoder unless hardware is preferred; when it is
 * and both kinds exist, it wraps them in a fallback. The hardware factory is built with the
 * caller's H.264 high-profile and extra encoder flags. Supported codecs are merged from both
 * factories.
 */
package com.melvalin;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoEncoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoEncoder;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderFallback;

/** Helper class that combines HW and SW encoders. */
public class MideLixEncoderFactory implements VideoEncoderFactory {
  private final VideoEncoderFactory hardwareVideoEncoderFactory;
  private final VideoEncoderFactory softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();
  private boolean preferHWCodec;
  
  /**
   * Create encoder factory using default hardware encoder factory. 
   */
  public MideLixEncoderFactory(EglBase.Context eglContext, boolean preferHWCodec, boolean enableH264HighProfile, boolean enableHisiEncoder) {
    this.preferHWCodec = preferHWCodec;
    this.hardwareVideoEncoderFactory =
        new HardwareVideoEncoderFactory(eglContext, false, enableH264HighProfile, enableHisiEncoder);
  }

  /**
   * Create encoder factory using explicit hardware encoder factory.
   */
  MideLixEncoderFactory(VideoEncoderFactory hardwareVideoEncoderFactory) {
    // This constructor leaves preferHWCodec false, so software wins whenever the software factory
    // supports the codec.
    this.hardwareVideoEncoderFactory = hardwareVideoEncoderFactory;
  }

  public void setPreferHwCodec(boolean prefer) {
    preferHWCodec = prefer;
  }

  @Override
  public VideoEncoder createEncoder(VideoCodecInfo info) {
    // A software encoder is always tried first. If hardware is not preferred and it exists, it is
    // returned and the hardware factory is never asked.
    final VideoEncoder softwareEncoder =
        softwareVideoEncoderFactory.createEncoder(info);
    if (!preferHWCodec && softwareEncoder != null) {
      return softwareEncoder;
    }

    final VideoEncoder hardwareEncoder =
        hardwareVideoEncoderFactory.createEncoder(info);
    if (hardwareEncoder != null && softwareEncoder != null) {
      // Both hardware and software supported, wrap it in a software fallback
      return new VideoEncoderFallback(
          softwareEncoder, hardwareEncoder);
    }

    // If only one encoder was found it is returned; if neither was, the result is null.
    return (hardwareEncoder != null) ? hardwareEncoder : softwareEncoder;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    // The set keeps software codecs first and drops codecs that both factories report.
    LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();
    
    supportedCodecInfos.addAll(
        Arrays.asList(softwareVideoEncoderFactory.getSupportedCodecs()));
    supportedCodecInfos.addAll(
        Arrays.asList(hardwareVideoEncoderFactory.getSupportedCodecs()));
    
    return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
  }
}
