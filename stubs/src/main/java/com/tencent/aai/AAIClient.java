// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// the client. There is no speech service here: a started recognition records nothing and ends with a client error,
// so the caller gets no text; stop and cancel end it early.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.listener.AudioRecognizeTimeoutListener;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.type.AudioRecognizeConfiguration;

public class AAIClient {
    private final int appId;
    private int currentRequestId;
    private boolean released;

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey,
            LocalCredentialProvider credentialProvider) {
        this.appId = appId;
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
            AudioRecognizeStateListener stateListener, AudioRecognizeTimeoutListener timeoutListener,
            AudioRecognizeConfiguration configuration) {
        if (released) {
            return;
        }
        currentRequestId = request.getRequestId();
        if (stateListener != null) {
            stateListener.onStartRecord(request);
            stateListener.onStopRecord(request);
        }
        if (resultListener != null) {
            resultListener.onFailure(request, new ClientException("speech service unavailable"), null);
        }
        currentRequestId = 0;
    }

    public boolean stopAudioRecognize(int requestId) {
        return cancelAudioRecognize(requestId);
    }

    public boolean cancelAudioRecognize(int requestId) {
        if (requestId != 0 && requestId == currentRequestId) {
            currentRequestId = 0;
            return true;
        }
        return false;
    }

    public void release() {
        released = true;
        currentRequestId = 0;
    }
}
