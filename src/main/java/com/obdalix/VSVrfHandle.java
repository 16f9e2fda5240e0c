/*
 * Declares the contract for one plugin handle on a media gateway: the callbacks it raises, shared
 * protocol strings, and the signalling requests a caller can send through it. Implementations post
 * requests and turn the server's replies and pushed messages into the listed events, each tagged
 * with the local mediaHandle.
 */
package com.obdalix;

import org.json.JSONException;
import org.json.JSONObject;

interface VSVrfHandle {
     /**
      * Callbacks raised by a handle; each one carries the local mediaHandle, so one listener can
      * serve several handles and tell them apart.
      */
     interface VSJanusHandleEvents {
        void onJoined(long mediaHandle);
        void onJoinFailed(long mediaHandle);
        void onHangup(long mediaHandle);
        void onStreamUp(long mediaHandle, String audioStream);

        void onGotSdp(long mediaHandle, String type, String sdp);
        void onGotIceCandidate(long mediaHandle, String sdpMid,
                               int sdpMLineIndex, String sdp);
        void onError(long mediaHandle, int code, final String error);
    };

    final String JANUS_TAG = "janus";
    final String JANUS_TAG_SUCCESS = "success";
    final String JANUS_TAG_ACK = "ack";
    final String JANUS_TRANSACTION = "transaction";
    final String JANUS_VIDEOROOM_PLUGIN = "janus.plugin.videoroom";
    final String JANUS_STREAMING_PLUGIN = "janus.plugin.streaming";
    /**
     * Length of the random transaction string attached to each request.
     */
    final int JANUS_TRANSCATION_ID_LENGTH = 12;

    long mediaHandle();
    String janusStream();
    String janusHandle();
    void close();
    boolean handleAsyncResponse(JSONObject msg) throws JSONException;

    void switchStream(String streamName) throws JSONException;
    void switchSubStream(int index) throws JSONException;
    void forwardStream() throws JSONException;
    void sendJsep(int bitrate, boolean hasVideo, boolean hasAudio,
                  String type, String sdp) throws JSONException;
    void sendTrickle(String sdpMid, int sdpMLineIndex, String sdp) throws JSONException;
    void sendTrickleDone() throws JSONException;
}
