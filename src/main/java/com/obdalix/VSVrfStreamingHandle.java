/*
 * Drives one streaming-plugin handle on a media gateway over HTTP POST, covering attach, watch,
 * SDP and ICE signalling, stream switching and stop. open posts an attach request, and its success
 * reply makes handleAttachResponse store the server handle id in mJanusHandle and post a watch for
 * mMountId, using the audio and video flags saved by open. Every later request reuses that handle
 * id and the same URL rule, and the reply to each is checked by handleAck. Server-pushed messages
 * arrive separately through handleAsyncResponse, which turns an offer into onGotSdp and a started,
 * joined or attached status into onJoined.
 */
package com.obdalix;

import android.util.Log;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.obdalix.network.AsyncHttpURLConnection;
import com.obdalix.util.MELVALINUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns a single plugin handle; the reply callbacks and handleAsyncResponse write its
 * fields, such as mJanusHandle and mMountId.
 */
public class VSVrfStreamingHandle implements VSVrfHandle {
    /**
     * Timeout in milliseconds given to every AsyncHttpURLConnection request made here.
     */
    private static final int REQUEST_TIMEOUT_MS = 10000;
    private static final String TAG = "VSVrfStreamingHandle";
    /**
     * Base gateway URL; each request posts to this plus "/" plus the session id.
     */
    String mJanusUrl;
    /**
     * Optional host sent as the vsf_host query parameter; null or empty leaves the parameter off.
     */
    String mVsfHost;
    /**
     * Server-assigned handle id as a string, null until an attach succeeds; close relies on that
     * null to skip sending stop.
     */
    String mJanusHandle;
    /**
     * Numeric id of the stream being watched, set by the constructor and replaced when the server
     * confirms a switch.
     */
    int mMountId;
    long mMediaHandle;
    /**
     * Session id string, used in the URL path and, through stringToUint64, as the numeric
     * session_id in JSEP and trickle messages.
     */
    String mJanusSession;
    VSJanusHandleEvents mEvents;
    boolean mIsClosed;
    /**
     * Saved by open and read later by handleAttachResponse for the watch request's offer_audio and
     * offer_video.
     */
    boolean mHasAudio, mHasVideo;

    /**
     * Only stores its inputs; no request is sent until open is called.
     */
    VSVrfStreamingHandle(String host, String vfsHost, String mountID, long mediaHandle,
                         String session, VSJanusHandleEvents events) {
        mJanusUrl = host;
        mVsfHost = vfsHost;
        // mountID must be a decimal int: "12" gives 12, while a non-numeric or out-of-range string
        // makes Integer.parseInt throw NumberFormatException here.
        mMountId = Integer.parseInt(mountID);
        mMediaHandle = mediaHandle;
        mJanusSession = session;
        mEvents = events;
    }

    public long mediaHandle() {
        return mMediaHandle;
    }

    public String janusStream() {
        return Integer.toString(mMountId);
    }

    public String janusHandle() {
        return mJanusHandle;
    }

    /**
     * Starts the two-step setup: attach is posted here, and the success reply makes
     * handleAttachResponse post the watch. The flags are stored first because that later reply
     * reads them.
     */
    void open(boolean hasVideo, boolean hasAudio) {
        mHasVideo = hasVideo;
        mHasAudio = hasAudio;
        JSONObject attachJson = new JSONObject();
        try {
            attachJson.put(VSVrfHandle.JANUS_TAG, "attach");
            // A fresh random transaction string per request, JANUS_TRANSCATION_ID_LENGTH
            // characters long.
            attachJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
            attachJson.put("plugin", VSVrfHandle.JANUS_STREAMING_PLUGIN);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With base H, session S and host V the target becomes H/S?vsf_host=V; with no host it is
        // just H/S. Every request in this class builds its URL this way.
        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }

        // The JSON body is serialized through JSONObjectInstrumentation.toString and posted with
        // the shared timeout; the outcome comes back through the two callbacks below.
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(attachJson instanceof JSONObject) ? attachJson.toString() : JSONObjectInstrumentation.toString((JSONObject) attachJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF open handle failed: " + errorMessage);
                // A transport failure is reported with the HTTP layer's error code and is not
                // retried.
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle, errorCode, "Attach Handle failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    // A reply that is not valid JSON or lacks an expected field lands in the catch
                    // below and is reported with code -1.
                    handleAttachResponse(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle, -1, "Attach Handle failed");
                }
            }
        });
        req.send();
    }

    /**
     * Asks the server to stop the stream on this handle; the reply is only passed to handleAck.
     */
    public void close() {
        // No handle id means no attach has succeeded, so there is nothing on the server to stop
        // and no request is sent.
        if (mJanusHandle == null) {
            return;
        }
        JSONObject stopJson = new JSONObject();
        try {
            stopJson.put(VSVrfHandle.JANUS_TAG, "message");
            stopJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(VSVrfHandle.JANUS_TRANSCATION_ID_LENGTH));
            // The stored string id is sent as the number produced by stringToUint64.
            stopJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
            JSONObject body = new JSONObject();
            body.put("request", "stop");
            stopJson.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(stopJson instanceof JSONObject) ? stopJson.toString() : JSONObjectInstrumentation.toString((JSONObject) stopJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming stop failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle, errorCode, "Join room failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Sends the given SDP type and text as the jsep part of a message on this handle; it needs
     * mJanusHandle from a successful attach.
     */
    public void sendJsep(int bitrate, boolean hasVideo, boolean hasAudio,
                  String type, String sdp) throws JSONException {
        JSONObject startJson = new JSONObject();
        // The body carries request "ack"; the SDP itself travels in the separate jsep field added
        // below.
        startJson.put("request", "ack");

        JSONObject jsonValue = new JSONObject();
        jsonValue.put("type", type);
        jsonValue.put("sdp", sdp);

        JSONObject msgStartJson = new JSONObject();
        msgStartJson.put(VSVrfHandle.JANUS_TAG, "message");
        msgStartJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msgStartJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        // Unlike the stop, switch, configure and watch messages, the JSEP and trickle messages
        // also carry session_id as a number.
        msgStartJson.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msgStartJson.put("body", startJson);
        msgStartJson.put("jsep", jsonValue);


        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(msgStartJson instanceof JSONObject) ? msgStartJson.toString() : JSONObjectInstrumentation.toString((JSONObject) msgStartJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming send jsep failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle,  errorCode, "Send sdp failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Sends one local ICE candidate as a trickle request, packing sdpMid, sdpMLineIndex and the
     * candidate line into a candidate object.
     */
    public void sendTrickle(String sdpMid, int sdpMLineIndex, String sdp) throws JSONException {
        JSONObject candidateJsonValue = new JSONObject();
        candidateJsonValue.put("sdpMid", sdpMid);
        candidateJsonValue.put("sdpMLineIndex", sdpMLineIndex);
        candidateJsonValue.put("candidate", sdp);

        JSONObject msgStartJson = new JSONObject();
        msgStartJson.put(VSVrfHandle.JANUS_TAG, "trickle");
        msgStartJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msgStartJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msgStartJson.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msgStartJson.put("candidate", candidateJsonValue);

        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(msgStartJson instanceof JSONObject) ? msgStartJson.toString() : JSONObjectInstrumentation.toString((JSONObject) msgStartJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming send trickle failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle,  errorCode, "Send trickle failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Tells the server that no more local candidates follow; meant to come after the last
     * sendTrickle.
     */
    public void sendTrickleDone() throws JSONException {
        JSONObject candidateJsonValue = new JSONObject();
        // A candidate object holding only completed=true marks the end of trickling instead of
        // carrying a candidate.
        candidateJsonValue.put("completed", true);

        JSONObject msgStartJson = new JSONObject();
        msgStartJson.put(VSVrfHandle.JANUS_TAG, "trickle");
        msgStartJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msgStartJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msgStartJson.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msgStartJson.put("candidate", candidateJsonValue);

        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(msgStartJson instanceof JSONObject) ? msgStartJson.toString() : JSONObjectInstrumentation.toString((JSONObject) msgStartJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming send trickle done failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle,  errorCode, "Send trickle failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Asks the plugin to switch this handle to another stream; mMountId changes only later, when
     * handleAsyncResponse sees a switched=ok result.
     */
    public void switchStream(String streamName) throws JSONException {
        JSONObject switchJson = new JSONObject();
        switchJson.put(VSVrfHandle.JANUS_TAG, "message");
        switchJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        switchJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));

        JSONObject body = new JSONObject();
        body.put("request", "switch");
        // streamName must be a decimal int: for "7" the body is request switch with id 7, and a
        // non-numeric name throws NumberFormatException before any request is sent.
        body.put("id", Integer.parseInt(streamName));
        switchJson.put("body", body);

        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(switchJson instanceof JSONObject) ? switchJson.toString() : JSONObjectInstrumentation.toString((JSONObject) switchJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming attach handle failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle, errorCode, "Join room failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Sends a configure request selecting a substream index on this handle; the index is passed
     * through as given, and an ack or success reply is accepted by handleAck.
     */
    public void switchSubStream(int index) throws JSONException {
        JSONObject switchJson = new JSONObject();
        switchJson.put(VSVrfHandle.JANUS_TAG, "message");
        switchJson.put(VSVrfHandle.JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        switchJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));

        JSONObject body = new JSONObject();
        body.put("request", "configure");
        body.put("substream", index);
        switchJson.put("body", body);

        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(switchJson instanceof JSONObject) ? switchJson.toString() : JSONObjectInstrumentation.toString((JSONObject) switchJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming attach handle failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle, errorCode, "Join room failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    public void forwardStream() {

    }

    /**
     * Dispatches a message pushed by the server for this handle. Returns false when the plugin
     * data holds an error_code or lacks the streaming field, and true in every other case,
     * including events that are only logged or ignored.
     */
    public boolean handleAsyncResponse(JSONObject msg) throws JSONException {
        // A jsep field is checked before anything else; only an offer is forwarded, any other type
        // is logged and dropped.
        if (msg.has("jsep")) {
            String type = msg.getJSONObject("jsep").getString("type");
            if(type.equalsIgnoreCase("offer")) {
                handleJanusOffer(msg);
            } else {
                Log.e(TAG, "incorrect jsep type=" + type);
            }
        } else if (msg.has("candidate")){
            // Candidate messages are routed without looking at plugindata.
            handleJanusTrickle(msg);
        } else {
            // Any other message must contain plugindata.data; if either level is missing,
            // getJSONObject throws JSONException out to the caller.
            JSONObject pluginData = msg.getJSONObject("plugindata")
                    .getJSONObject("data");
            if (pluginData.has("error_code")) {
                handleJanusError(msg);
                return false;
            }
            // Without the streaming field the event cannot be classified, so the listener gets
            // code -1 with the whole message text.
            if (!pluginData.has("streaming")) {
                Log.e(TAG, "pluginData missing streaming");
                mEvents.onError(mMediaHandle, -1, "pluginData missing streaming field msg=" + (!(msg instanceof JSONObject) ? msg.toString() : JSONObjectInstrumentation.toString((JSONObject) msg)));
                return false;
            }
            String videoroomEvent = pluginData.getString("streaming");
            // Both joined and attached map to onJoined, and so does a started status below, so a
            // listener can receive onJoined more than once for one handle.
            if (videoroomEvent.equalsIgnoreCase("joined")) {
                mEvents.onJoined(mMediaHandle);
            } else if (videoroomEvent.equalsIgnoreCase("attached")) {
                mEvents.onJoined(mMediaHandle);
            } else if (videoroomEvent.equalsIgnoreCase("event")) {
                if(pluginData.has("result")) {
                    if(pluginData.getJSONObject("result").has("status")) {
                        if(pluginData.getJSONObject("result").getString("status").equalsIgnoreCase("started")) {
                            mEvents.onJoined(mMediaHandle);
                        } else {
                            Log.i(TAG, "streaming status=" + pluginData.getJSONObject("result").getString("status"));
                        }
                    } else if (pluginData.getJSONObject("result").has("switched")) {
                        if(pluginData.getJSONObject("result").getString("switched").equalsIgnoreCase("ok")) {
                            mMountId = Integer.parseInt(pluginData.getJSONObject("result").getString("id"));
                            Log.e(TAG, "streaming switched to new stream id=" + mMountId);
                        } else {
                            Log.e(TAG, "streaming switched failed pluginData=" + (!(pluginData instanceof JSONObject) ? pluginData.toString() : JSONObjectInstrumentation.toString((JSONObject) pluginData)));
                        }
                    }
                } else if(!pluginData.has("publishers") && !pluginData.has("unpublished") && !pluginData.has("leaving")) {
                    Log.e(TAG, "streaming unknown event=" + (!(msg instanceof JSONObject) ? msg.toString() : JSONObjectInstrumentation.toString((JSONObject) msg)));
                }
            } else if (msg.has("slow_link")) {
                Log.w(TAG, "server complaint slow_link");
            }
        }
        return true;
    }

    /**
     * Handles the attach reply: anything but success goes to onError with code -1 and ends setup;
     * on success it stores the handle id and posts the watch request.
     */
    private void handleAttachResponse(JSONObject msg) throws JSONException {
        String type = msg.getString("janus");
        if (!type.equalsIgnoreCase(JANUS_TAG_SUCCESS)) {
            mEvents.onError(mMediaHandle, -1, !(msg instanceof JSONObject) ? msg.toString() : JSONObjectInstrumentation.toString((JSONObject) msg));
            return;
        }

        JSONObject data = msg.getJSONObject("data");
        // Every later request on this handle uses this id, and it must be set before the watch
        // message below converts it.
        mJanusHandle = data.getString("id");

        JSONObject watchJson = new JSONObject();
        watchJson.put(JANUS_TAG, "message");
        watchJson.put(JANUS_TRANSACTION, MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        watchJson.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));

        JSONObject body = new JSONObject();
        // Watch asks for mount mMountId with the audio and video flags saved by open and data off;
        // an offer pushed later reaches handleJanusOffer through handleAsyncResponse.
        body.put("request", "watch");
        body.put("id", mMountId);
        body.put("offer_audio", mHasAudio);
        body.put("offer_video", mHasVideo);
        body.put("offer_data", false);
        watchJson.put("body", body);

        String url = mJanusUrl + "/" + mJanusSession;
        if(mVsfHost != null && mVsfHost.length() > 0) {
            url = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection req = new AsyncHttpURLConnection("POST", url,
                null, !(watchJson instanceof JSONObject) ? watchJson.toString() : JSONObjectInstrumentation.toString((JSONObject) watchJson), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int errorCode, String errorMessage) {
                Log.e(TAG, "VRF streaming attach handle failed: " + errorMessage);
                VSVrfStreamingHandle.this.mEvents.onError(mMediaHandle,  errorCode, "Join room failed");
            }

            @Override
            public void onHttpComplete(String response) {
                try {
                    JSONObject resJson = new JSONObject(response);
                    VSVrfStreamingHandle.this.handleAck(resJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        req.send();
    }

    /**
     * Accepts both ack and success, ignoring case; any other janus value goes to onError with code
     * -1. A reply without the janus field throws JSONException, which each caller's catch only
     * prints.
     */
    private void handleAck(JSONObject msg) throws JSONException {
        String type = msg.getString("janus");
        if (!type.equalsIgnoreCase(VSVrfHandle.JANUS_TAG_ACK) && !type.equalsIgnoreCase(JANUS_TAG_SUCCESS)) {
            mEvents.onError(mMediaHandle, -1, !(msg instanceof JSONObject) ? msg.toString() : JSONObjectInstrumentation.toString((JSONObject) msg));
        }
    }

    void handleJanusError(JSONObject msg) throws JSONException {

    }

    /**
     * Passes the offer's type and SDP text to onGotSdp; a jsep lacking type or sdp throws
     * JSONException up through handleAsyncResponse.
     */
    void handleJanusOffer(JSONObject msg) throws JSONException {
        JSONObject jsepJson = msg.getJSONObject("jsep");
        String type = jsepJson.getString("type");
        String jsepSdp = jsepJson.getString("sdp");
        mEvents.onGotSdp(mMediaHandle, type, jsepSdp);
    }

    void handleJanusTrickle(JSONObject msg) throws JSONException {

    }
}
