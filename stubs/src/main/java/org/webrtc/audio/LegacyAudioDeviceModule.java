/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc.audio;

/** The old audio device module: no device plays or records on this host. */
public class LegacyAudioDeviceModule implements AudioDeviceModule {
    private boolean speakerMute;

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void release() {
    }
}
