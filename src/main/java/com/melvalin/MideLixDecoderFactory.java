/*
 * Video decoder factory that chooses among hardware, software and platform-software decoders.
 * createDecoder chooses by two flags that can change at runtime. Sync hardware decoding overrides
 * everything. Otherwise a software decoder is tried first and returned directly unless hardware is
 * preferred, in which case hardware and software are combined in a fallback wrapper.
 * getSupportedCodecs merges the codec lists of all factories without duplicates.
 */
package com.melvalin;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.webrtc.EglBase;
import org.webrtc.HardwareVideoDecoderFactory;
import org.webrtc.PlatformSoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.VideoCodecInfo;
import org.webrtc.VideoDecoder;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoDecoderFallback;

/** Helper class that combines HW and SW decoders. */
public class MideLixDecoderFactory implements VideoDecoderFactory {
  private final VideoDecoderFactory hardwareVideoDecoderFactory;
  private final VideoDecoderFactory softwareVideoDecoderFactory = new SoftwareVideoDecoderFactory();
  private final VideoDecoderFactory platformSoftwareVideoDecoderFactory;
  private boolean preferHWCodec;
  /**
   * When set, createDecoder returns only the hardware sync decoder, with no software fallback.
   */
  private boolean useSyncHwDecode;

  /**
   * Create decoder factory using default hardware decoder factory.
   */
  public MideLixDecoderFactory(EglBase.Context eglContext, boolean preferHWCodec, boolean useSyncHwDecode) {
    this.preferHWCodec = preferHWCodec;
    this.useSyncHwDecode = useSyncHwDecode;
    this.hardwareVideoDecoderFactory = new HardwareVideoDecoderFactory(eglContext);
    this.platformSoftwareVideoDecoderFactory = new PlatformSoftwareVideoDecoderFactory(eglContext);
  }

  /**
   * Create decoder factory using explicit hardware decoder factory.
   */
  MideLixDecoderFactory(VideoDecoderFactory hardwareVideoDecoderFactory) {
    // This constructor leaves both flags false and has no platform factory, so it yields the
    // software decoder whenever one exists.
    this.hardwareVideoDecoderFactory = hardwareVideoDecoderFactory;
    this.platformSoftwareVideoDecoderFactory = null;
  }

  public void setPreferHwCodec(boolean prefer) {
    preferHWCodec = prefer;
  }

  public void setUseSyncHwDecode(boolean use) {
    useSyncHwDecode = use;
  }

  @Override
  public VideoDecoder createDecoder(VideoCodecInfo codecType) {
    if (useSyncHwDecode) {
      return hardwareVideoDecoderFactory.createSyncDecoder(codecType);
    }
    // Try creating a software decoder.
    VideoDecoder softwareDecoder = softwareVideoDecoderFactory.createDecoder(codecType);
    // The platform software decoder only backs up codecs that the built-in software factory cannot
    // handle.
    if (softwareDecoder == null && platformSoftwareVideoDecoderFactory != null) {
      softwareDecoder = platformSoftwareVideoDecoderFactory.createDecoder(codecType);
    }
    // For example, with hardware not preferred and a software decoder found, only software is
    // returned and no hardware decoder is created.
    if (!preferHWCodec && softwareDecoder != null) {
      return softwareDecoder;
    }

    // Otherwise create a hardware decoder.
    VideoDecoder hardwareDecoder = hardwareVideoDecoderFactory.createDecoder(codecType);
    // With hardware preferred and both decoders found, VideoDecoderFallback uses hardware as
    // primary and software as fallback.
    if (hardwareDecoder != null && softwareDecoder != null) {
      return new VideoDecoderFallback(softwareDecoder, hardwareDecoder);
    }

    // If only one decoder was found it is returned alone; if neither was, the result is null.
    return hardwareDecoder != null ? hardwareDecoder : softwareDecoder;
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    // The insertion-ordered set keeps software codecs first and drops duplicates that more than
    // one factory reports.
    LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();

    supportedCodecInfos.addAll(Arrays.asList(softwareVideoDecoderFactory.getSupportedCodecs()));
    supportedCodecInfos.addAll(Arrays.asList(hardwareVideoDecoderFactory.getSupportedCodecs()));
    if (platformSoftwareVideoDecoderFactory != null) {
      supportedCodecInfos.addAll(
          Arrays.asList(platformSoftwareVideoDecoderFactory.getSupportedCodecs()));
    }

    return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
  }
}
