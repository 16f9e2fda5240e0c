/*
 * Drives one Janus videoroom plugin handle over HTTP POSTs to the session URL. open sends an
 * attach, and handleAttachResponse then stores the returned handle id and sends a join, as a
 * publisher when the stream id is empty or as a subscriber to that feed otherwise. sendJsep,
 * sendTrickle, sendTrickleDone and forwardStream then post messages that carry the stored handle
 * and session ids, and each immediate reply passes through handleAck, which only reports failures.
 * Events the server pushes later reach handleAsyncResponse, which sends SDP, errors and videoroom
 * state changes to the VSJanusHandleEvents listener, always tagged with mMediaHandle.
 */
package com.obdalix;

import android.util.Log;

import com.obdalix.network.AsyncHttpURLConnection;
import com.obdalix.util.MELVALINUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VSVrfVideoRoomHandle implements VSVrfHandle {

    private final static String TAG = "VSVrfVideoRoomHandle";
    private final static int REQUEST_TIMEOUT_MS = 10000;
    /**
     * Base gateway URL; every request goes to this plus "/" plus the session id.
     */
    String mJanusUrl;
    /**
     * Optional value appended as the vsf_host query parameter when it is non-null and non-empty.
     */
    String mVsfHost;
    String mJanusSession;
    /**
     * Plugin handle id from the attach reply; stays null until that reply arrives, so messages
     * built before then carry no valid handle.
     */
    String mJanusHandle;
    /**
     * Local number passed back on every listener callback so the receiver can tell handles apart.
     */
    long mMediaHandle;
    /**
     * Empty for a publisher until the "joined" event overwrites it with the server-assigned id;
     * for a subscriber it is the feed id to join.
     */
    String mJanusStream;   // JanusStreamId
    String mStreamLabel;
    VSJanusHandleEvents mEvents;
    int mJanusRoom;
    boolean mIsClosed;
    boolean mIsPublisher;
    boolean mHasAudio;
    boolean mHasVideo;
    /**
     * Last bitrate given to sendJsep, in units the code multiplies by 1024 before sending.
     */
    int mBitrate;

    /**
     * Only stores the arguments; nothing is sent until open is called.
     */
    VSVrfVideoRoomHandle(String janusUrl, String vsfHost, int janusRoom, long hdl, String session, VSJanusHandleEvents events) {
        mJanusUrl = janusUrl;
        mVsfHost = vsfHost;
        mJanusRoom = janusRoom;
        mMediaHandle = hdl;
        mJanusSession = session;
        mEvents = events;
    }

    public long mediaHandle() {
        return mMediaHandle;
    }

    public String janusStream() {
        return mJanusStream;
    }

    public String janusHandle() {
        return mJanusHandle;
    }

    /**
     * Starts the asynchronous attach; the join follows only from the attach callback, so listener
     * events arrive later on whatever thread AsyncHttpURLConnection calls back on.
     */
    void open(String stream, String label) {
        mJanusStream = stream;
        mStreamLabel = label;
        // The role is chosen by the stream id alone: "" makes this a publisher, any other value a
        // subscriber to that feed. A null stream throws NullPointerException here.
        mIsPublisher = mJanusStream.isEmpty();
        JSONObject msg = new JSONObject();
        try {
            msg.put("janus", "attach");
            // Each request gets a fresh random transaction id of JANUS_TRANSCATION_ID_LENGTH
            // characters.
            msg.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
            msg.put("plugin", "janus.plugin.videoroom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With base U, session S and host H the target is U/S?vsf_host=H; a null or empty H gives
        // plain U/S. The same rule is repeated in every sender.
        String urlSession = mJanusUrl + "/" + mJanusSession;
        if (mVsfHost != null && mVsfHost.length() > 0) {
            urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", urlSession,
                        null, msg.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        Log.e(TAG, "VRF streaming open handle failed: " + errorMessage);
                        // Transport failures pass the HTTP code straight to the listener.
                        mEvents.onError(mMediaHandle, code, "Attach Handle failed");
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        try {
                            JSONObject ack = new JSONObject(response);
                            handleAttachResponse(ack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not JSON, or lacks the fields handleAttachResponse
                            // reads, is reported with code -1.
                            mEvents.onError(mMediaHandle, -1, "Attach Handle failed");
                        }
                    }
                });
        httpConnection.send();
    }

    /**
     * Publishes local SDP: an offer configures this handle as publisher, while any other type is
     * treated as a subscriber answer and starts the feed. The flags and bitrate are kept in fields
     * before the body is built.
     */
    public void sendJsep(int bitrate, boolean hasVideo, boolean hasAudio, String type, String sdp) throws JSONException {
        mBitrate = bitrate;
        mHasVideo = hasVideo;
        mHasAudio = hasAudio;
        JSONObject body = new JSONObject();
        if (type.equalsIgnoreCase("offer")) {
            body.put("request", "configure");
            body.put("audio", mHasAudio);
            body.put("video", mHasVideo);
            // A bitrate of 0 leaves the key out. Otherwise, for example, 512 becomes 524288;
            // values above 2097151 overflow int.
            if (mBitrate != 0) {
                body.put("bitrate", mBitrate * 1024);
            }
        } else {
            body.put("request", "start");
            body.put("room", mJanusRoom);
        }
        JSONObject jsep = new JSONObject();
        jsep.put("type", type);
        jsep.put("sdp", sdp);
        JSONObject msg = new JSONObject();
        msg.put("janus", "message");
        msg.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        // Ids are kept as strings and converted by MELVALINUtils.stringToUint64 before being put
        // into the message.
        msg.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msg.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msg.put("body", body);
        msg.put("jsep", jsep);
        String urlSession = mJanusUrl + "/" + mJanusSession;
        if (mVsfHost != null && mVsfHost.length() > 0) {
            urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", urlSession,
                        null, msg.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        Log.e(TAG, "VRF send jsep failed: " + errorMessage);
                        mEvents.onError(mMediaHandle, code, "Send sdp failed");
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        try {
                            JSONObject ack = new JSONObject(response);
                            handleAck(ack);
                        } catch (JSONException e) {
                            // Here a malformed reply is only printed; no error reaches the
                            // listener, unlike the attach path.
                            e.printStackTrace();
                        }
                    }
                });
        httpConnection.send();
    }

    /**
     * Sends one local ICE candidate, with its media id and line index, to the server.
     */
    public void sendTrickle(String sdpMid, int sdpMLineIndex, String candidate) throws JSONException {
        JSONObject cand = new JSONObject();
        cand.put("sdpMid", sdpMid);
        cand.put("sdpMLineIndex", sdpMLineIndex);
        cand.put("candidate", candidate);
        JSONObject msg = new JSONObject();
        msg.put("janus", "trickle");
        msg.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msg.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msg.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msg.put("candidate", cand);
        String urlSession = mJanusUrl + "/" + mJanusSession;
        if (mVsfHost != null && mVsfHost.length() > 0) {
            urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", urlSession,
                        null, msg.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        Log.e(TAG, "VRF send trickle failed: " + errorMessage);
                        mEvents.onError(mMediaHandle, code, "Send trickle failed");
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        try {
                            JSONObject ack = new JSONObject(response);
                            handleAck(ack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        httpConnection.send();
    }

    /**
     * Sends a candidate object with only completed set to true, marking the end of local ICE
     * gathering.
     */
    public void sendTrickleDone() throws JSONException {
        JSONObject cand = new JSONObject();
        cand.put("completed", true);
        JSONObject msg = new JSONObject();
        msg.put("janus", "trickle");
        msg.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msg.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msg.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msg.put("candidate", cand);
        String urlSession = mJanusUrl + "/" + mJanusSession;
        if (mVsfHost != null && mVsfHost.length() > 0) {
            urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", urlSession,
                        null, msg.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        Log.e(TAG, "VRF send trickle done failed: " + errorMessage);
                        mEvents.onError(mMediaHandle, code, "Send trickle failed");
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        try {
                            JSONObject ack = new JSONObject(response);
                            handleAck(ack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        httpConnection.send();
    }

    /**
     * Asks the videoroom to RTP-forward the publisher named by mJanusStream to loopback, audio to
     * port 8003 and video to port 8005. For a publisher this needs the id stored by the "joined"
     * event first.
     */
    public void forwardStream() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("request", "rtp_forward");
        body.put("room", mJanusRoom);
        body.put("publisher_id", MELVALINUtils.stringToUint64(mJanusStream));
        body.put("host", "127.0.0.1"); 
        body.put("host_family", "ipv4");
        body.put("audio_port", 8003);
        body.put("video_port", 8005);
        body.put("secret", "<videoroom-admin-secret>");
        JSONObject msg = new JSONObject();
        msg.put("janus", "message");
        msg.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
        msg.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
        msg.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
        msg.put("body", body);
        String urlSession = mJanusUrl + "/" + mJanusSession;
        if (mVsfHost != null && mVsfHost.length() > 0) {
            urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
        }
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("POST", urlSession,
                        null, msg.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        Log.e(TAG, "VRF streaming send trickle failed: " + errorMessage);
                        mEvents.onError(mMediaHandle, code, "Send trickle failed");
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        try {
                            JSONObject ack = new JSONObject(response);
                            handleAck(ack);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        httpConnection.send();
    }

    public void switchStream(String stream) throws JSONException {
        
    }

    public void switchSubStream(int stream) throws JSONException {
        
    }

    public void close() {
        
    }

    /**
     * Handles a server-pushed event. Checks run in order: a jsep object wins over a candidate, and
     * only when both are absent is plugindata read, so an event lacking plugindata throws
     * JSONException to the caller. Returns false only for a plugin error_code or a missing
     * videoroom field, and true otherwise.
     */
    public boolean handleAsyncResponse(JSONObject json) throws JSONException {
        if (json.has("jsep")) {
            
            String type = json.getJSONObject("jsep").getString("type");
            if (type.equalsIgnoreCase("offer")) {
                handleJanusOffer(json);
            } else if (type.equalsIgnoreCase("answer")) {
                handleJanusAnswer(json);
            } else {
                Log.e(TAG, "unknown jsep type=" + type);
            }
        } else if (json.has("candidate")) {
            handleJanusTrickle(json);
        } else {
            // Both lookups throw JSONException when the object is absent, before any listener call
            // is made.
            JSONObject pluginData = json.getJSONObject("plugindata");
            JSONObject data = pluginData.getJSONObject("data");
            if (data.has("error_code")) {
                handleJanusError(data);
                return false;
            } else if (data.has("videoroom")) {
                
                String janusOp = data.getString("videoroom");
                if (janusOp.equalsIgnoreCase("joined")) {
                    
                    // The server assigns the publisher id in its joined event; storing it here
                    // lets forwardStream name this publisher.
                    mJanusStream = data.getString("id");
                    mEvents.onJoined(mMediaHandle);
                } else if (janusOp.equalsIgnoreCase("attached")) {
                    // A subscriber's join is acknowledged with "attached", which counts as joined
                    // as well.
                    mEvents.onJoined(mMediaHandle);
                } else if (janusOp.equalsIgnoreCase("event")) {
                    // The "started" field answers the start request sent by sendJsep for a
                    // non-offer; "ok" means the subscription runs, and any other value is reported
                    // as a failed join.
                    if (data.has("started")) {
                        if (data.getString("started").equalsIgnoreCase("ok")) {
                            mEvents.onJoined(mMediaHandle);
                        } else {
                            mEvents.onJoinFailed(mMediaHandle);
                        }
                    } else if (data.has("publishers") || data.has("unpublished")
                            || data.has("leaving")) {
                        // known room events, nothing to do
                    } else {
                        Log.e(TAG, "videoroom plugin unknown event=" + json.toString());
                    }
                } else if (json.has("slow_link")) {
                    Log.w(TAG, "server complaint slow_link");
                }
            } else {
                Log.e(TAG, "pluginData missing videoroom");
                // The raw event is included so the listener can log what arrived.
                mEvents.onError(mMediaHandle, -1, "pluginData missing videoroom field msg=" + json.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Continues open: on "success" it stores data.id as the handle and posts the join; any other
     * janus value is passed to the listener as an error with code -1. A missing data or id field
     * throws to the caller in open, which reports code -1.
     */
    private void handleAttachResponse(JSONObject msg) throws JSONException {
        String janusOp = msg.getString("janus");
        if (janusOp.equalsIgnoreCase("success")) {
            mJanusHandle = msg.getJSONObject("data").getString("id");
            JSONObject req = new JSONObject();
            req.put("janus", "message");
            // This join message carries no session_id field; the session comes only from the URL
            // path.
            req.put("transaction", MELVALINUtils.getStringRandom(JANUS_TRANSCATION_ID_LENGTH));
            req.put("handle_id", MELVALINUtils.stringToUint64(mJanusHandle));
            JSONObject body = new JSONObject();
            body.put("request", "join");
            body.put("room", mJanusRoom);
            // A publisher joins under its label as display name; a subscriber names the feed it
            // wants through the numeric stream id.
            if (mIsPublisher) {
                body.put("ptype", "publisher");
                body.put("display", mStreamLabel);
            } else {
                body.put("ptype", "subscriber");
                body.put("feed", MELVALINUtils.stringToUint64(mJanusStream));
            }
            req.put("body", body);
            String urlSession = mJanusUrl + "/" + mJanusSession;
            if (mVsfHost != null && mVsfHost.length() > 0) {
                urlSession = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
            }
            AsyncHttpURLConnection httpConnection =
                    new AsyncHttpURLConnection("POST", urlSession,
                            null, req.toString(), REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                        @Override
                        public void onHttpError(int code, String errorMessage) {
                            Log.e(TAG, "VRF attach handle failed: " + errorMessage);
                            mEvents.onError(mMediaHandle, code, "Join room failed");
                        }

                        @Override
                        public void onHttpComplete(String response) {
                            try {
                                JSONObject ack = new JSONObject(response);
                                handleAck(ack);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            httpConnection.send();
        } else {
            mEvents.onError(mMediaHandle, -1, msg.toString());
        }
    }

    /**
     * Checks the synchronous reply to a POST: "ack" and "success" in any case pass silently, and
     * anything else reaches the listener as code -1 with the whole reply. A reply without a
     * "janus" key throws, and the callers only print that.
     */
    private void handleAck(JSONObject msg) throws JSONException {
        String janusOp = msg.getString("janus");
        if (!janusOp.equalsIgnoreCase("ack") && !janusOp.equalsIgnoreCase("success")) {
            mEvents.onError(mMediaHandle, -1, msg.toString());
        }
    }

    /**
     * Passes the server's SDP offer to the listener unchanged, which is expected when this handle
     * subscribes.
     */
    void handleJanusOffer(JSONObject json) throws JSONException {
        JSONObject jsepObj = json.getJSONObject("jsep");
        String type = jsepObj.getString("type");
        String sdp = jsepObj.getString("sdp");
        mEvents.onGotSdp(mMediaHandle, type, sdp);
    }

    /**
     * Same extraction as for an offer; the answer to a publisher's configure arrives here.
     */
    void handleJanusAnswer(JSONObject json) throws JSONException {
        JSONObject jsepObj = json.getJSONObject("jsep");
        String type = jsepObj.getString("type");
        String sdp = jsepObj.getString("sdp");
        mEvents.onGotSdp(mMediaHandle, type, sdp);
    }

    void handleJanusTrickle(JSONObject json) throws JSONException {
        
    }

    /**
     * Forwards the plugin's numeric error_code and error text to the listener unchanged; a missing
     * "error" text throws JSONException instead.
     */
    void handleJanusError(JSONObject json) throws JSONException {
        int code = json.getInt("error_code");
        String msg = json.getString("error");
        mEvents.onError(mMediaHandle, code, msg);
    }
}
