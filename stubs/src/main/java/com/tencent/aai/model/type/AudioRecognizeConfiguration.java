// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// silence detection and volume callback settings.
package com.tencent.aai.model.type;

public class AudioRecognizeConfiguration {
    /**
     * The time-outs are only stored and AAIClient here ignores the configuration, so no silence
     * detection happens, unlike the SDK.
     */
    private boolean silentDetectTimeOut;
    private int audioFlowSilenceTimeOut;
    private int minAudioFlowSilenceTime;
    private int minVolumeCallbackTime;

    public boolean isSilentDetectTimeOut() {
        return silentDetectTimeOut;
    }

    public static class Builder {
        private final AudioRecognizeConfiguration configuration = new AudioRecognizeConfiguration();

        public Builder setSilentDetectTimeOut(boolean enabled) {
            configuration.silentDetectTimeOut = enabled;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int ms) {
            configuration.audioFlowSilenceTimeOut = ms;
            return this;
        }

        public Builder minAudioFlowSilenceTime(int ms) {
            configuration.minAudioFlowSilenceTime = ms;
            return this;
        }

        public Builder minVolumeCallbackTime(int ms) {
            configuration.minVolumeCallbackTime = ms;
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return configuration;
        }
    }
}
