// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// recording states.
package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

public interface AudioRecognizeStateListener {
    void onStartRecord(AudioRecognizeRequest request);

    void onNextAudioData(short[] audioData, int readBufferLength);

    void onStopRecord(AudioRecognizeRequest request);

    void onVoiceFlowStart(AudioRecognizeRequest request, int packageSize);

    void onVoiceFlowFinish(AudioRecognizeRequest request, int packageSize);

    void onVoiceFlowStartRecognize(AudioRecognizeRequest request, int packageSize);

    void onVoiceFlowFinishRecognize(AudioRecognizeRequest request, int packageSize);

    void onVoiceVolume(AudioRecognizeRequest request, int volume);
}
