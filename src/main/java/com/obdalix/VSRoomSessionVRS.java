/*
 * Runs one room session against a signalling server. Joining first logs in over HTTP to get a
 * client id and token, builds a WebSocket URL from them, then exchanges JSON signals: join,
 * keepalive, member poll, state updates, dispatches, kick and hangup. Public calls store their
 * arguments and post the real work to a private HandlerThread, and incoming WebSocket messages are
 * parsed and re-posted to that same thread for handling. The member map is shared with caller
 * threads and guarded by mUsersLock. A repeating check task sends keepalives while connected,
 * marks the session failed after two unanswered keepalives, and reconnects from the failed state.
 */
package com.obdalix;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.obdalix.network.VSHttpClient;
import com.obdalix.network.WebSocketChannelClient;
import com.obdalix.util.MELVALINUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSRoomSessionVRS implements VSRoomSession, WebSocketChannelClient.WebSocketChannelEvents {
    private static final String  TAG = "VSRoomSessionVRS";
    private String               mSigThreadName;
    private Handler              mSigHandler;
    /**
     * Passed back as the first argument of every event callback and also used to name the
     * signalling thread.
     */
    private int                  mHandleId;
    private VSRoomParam          mParam;
    private RoomSessionEvents    mEvents;
    private RoomSessionState     mState;
    /**
     * Description given to the latest updateSessionState call; most successful transitions set it
     * to an empty string.
     */
    private String               mLastError;
    private VSRoomUser           mMyInfo;
    private String               mUserId;
    private String               mNickName;
    private JSONObject           mExtendData;
    /**
     * Guards mUsers, because memberList and getMember read it from caller threads while the member
     * handlers change it on the signalling thread.
     */
    private final Object         mUsersLock = new Object();
    /**
     * Other members keyed by userId; the session's own user and the "mcu"/"mcu_rms" entries are
     * never stored here.
     */
    private Map<String, VSRoomUser> mUsers;
    private JSONObject           mRoomInfo;
    private WebSocketChannelClient mWsCli;
    private String               mWsUrl;
    private String               mToken;
    private String               mClientId;
    private String               mSessionId;
    /**
     * Highest sid seen on incoming messages, echoed in most outgoing requests; keepalive and
     * member-poll send -1 instead, and login and closeConnection reset it to 0.
     */
    private long                 mLastSid;
    /**
     * Keepalives sent minus successful keepalive acks; checkProc treats a value of 2 as a lost
     * server.
     */
    private int                  mKACounter;

    /**
     * mEvents stays null until joinRoom, so nothing that reports a state change may run before a
     * join has been posted; mRoomInfo starts from the param and is replaced by queryRoomInfo or a
     * dispatch.
     */
    VSRoomSessionVRS(int handle, VSRoomParam param) {
        mHandleId   = handle;
        mParam      = param;
        mEvents     = null;
        mState      = RoomSessionState.RS_IDLE;
        mRoomInfo   = mParam.mRoomInfo;
        mMyInfo     = null;
        mUsers      = new HashMap<>();
        mSigThreadName = "VSRoomSessionVRS_" + Integer.toHexString(handle);
        HandlerThread thread = new HandlerThread(mSigThreadName);
        thread.start();
        mSigHandler = new Handler(thread.getLooper());
        // The first check runs about one second after construction, and mCheckTask then
        // reschedules itself every 10 seconds.
        mSigHandler.postDelayed(mCheckTask, 1000);
    }

    public void dispose() {
        if (mSigHandler == null) {
            Log.d("VSRoomSessionVRS", "Already released: " + mSigThreadName);
            return;
        }
        // The periodic check is removed first so it cannot reschedule itself; quitSafely then lets
        // messages that are already due finish and drops any later delayed ones.
        mSigHandler.removeCallbacks(mCheckTask);
        mSigHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
            }
        });
        mSigHandler.getLooper().quitSafely();
    }

    private final Runnable mCheckTask = new Runnable() {
        public void run() {
            VSRoomSessionVRS.this.checkProc();
            mSigHandler.postDelayed(mCheckTask, 10000);
        }
    };

    /**
     * Branch order matters: a failed state is handled before the keepalive count. With no acks,
     * keepalives go out on two ticks (counter 1, then 2), the third tick sees 2 and marks the
     * session FAILED, and the fourth tick closes the connection, which resets the counter to 0 and
     * sets IDLE, then reopens it.
     */
    private void checkProc() {
        if (mState == RoomSessionState.RS_FAILED) {
            Log.w(TAG, "CheckProc reconnect in");
            closeConnection();
            openConnection();
            Log.w(TAG, "CheckProc reconnect out");
        } else if (mKACounter >= 2) {
            updateSessionState(RoomSessionState.RS_FAILED, "");
            Log.w(TAG, "KA miss server reply");
        } else if (mState == RoomSessionState.RS_CONNECTED) {
            keepAlive();
        } else if (mState == RoomSessionState.RS_INVALID) {
            Log.w(TAG, "CheckProc session is invalid");
        }
    }

    @Override
    public int handle() {
        return mHandleId;
    }

    @Override
    public RoomSessionState state() {
        return mState;
    }

    @Override
    public String roomId() {
        return mParam.mEventId;
    }

    @Override
    public JSONObject roomInfo() {
        return mRoomInfo;
    }

    @Override
    public String lastError() {
        return mLastError;
    }

    @Override
    public VSRoomUser myInfo() {
        return mMyInfo;
    }

    /**
     * mMyInfo is null until initMyself has run on the signalling thread, so calling this earlier
     * throws.
     */
    @Override
    public String myUserId() {
        return mMyInfo.userId;
    }

    @Override
    public List<VSRoomUser> memberList() {
        // Builds a new list under the lock, but its elements are the stored member objects
        // themselves.
        List<VSRoomUser> res = new ArrayList<>();
        synchronized (mUsersLock) {
            for (Map.Entry<String, VSRoomUser> e : mUsers.entrySet()) {
                res.add(e.getValue());
            }
            return res;
        }
    }

    @Override
    public VSRoomUser getMember(String userId) {
        synchronized (mUsersLock) {
            if (!mUsers.containsKey(userId)) {
                return null;
            }
            VSRoomUser info = mUsers.get(userId);
            return new VSRoomUser(info);
        }
    }

    @Override
    public void joinRoom(String userId, String nickName, JSONObject extendData, RoomSessionEvents events) {
        // Identity fields are written on the caller's thread; the join itself, including the
        // blocking HTTP calls, runs later on the signalling thread.
        mUserId     = userId;
        mNickName   = nickName;
        mExtendData = extendData;
        mEvents     = events;

        mSigHandler.post(() -> {
            joinRoomInternal();
        });
    }

    @Override
    public void joinRoom(JSONObject extendData, RoomSessionEvents events) {
        // Same as the other overload, but the user id and nickname come from the session param.
        mUserId     = mParam.mUserAccount;
        mNickName   = mParam.mNickName;
        mExtendData = extendData;
        mEvents     = events;

        mSigHandler.post(() -> {
            joinRoomInternal();
        });
    }

    @Override
    public void leaveRoom() {
        // leaveRoomInternal and dispose run in the same posted task, so requests posted before
        // leaveRoom are still sent before the hangup.
        mSigHandler.post(() -> {
            leaveRoomInternal();
            dispose();
        });
    }

    @Override
    public void updateStream(String roomStreamId, String coursewareStreamId) {
        mSigHandler.post(() -> {
            requestUpdateStream(roomStreamId, coursewareStreamId);
        });
    }

    @Override
    public void updateRoomInfo(JSONObject info) {

    }

    @Override
    public void updateMicState(boolean mute) {
        // Sends a changed copy of the own user info; mMyInfo itself only changes when the server
        // echoes the new state in a member poll or member set.
        mSigHandler.post(() -> {
            VSRoomUser info = new VSRoomUser(mMyInfo);
            info.muted = mute ? "on" : "off";
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateCameraState(boolean disable) {
        mSigHandler.post(() -> {
            VSRoomUser info = new VSRoomUser(mMyInfo);
            info.blind = disable ? "on" : "off";
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateNickName(String nickName) {
        mSigHandler.post(() -> {
            // Needs an existing "internal" object in the custom data. If it is missing,
            // getJSONObject throws, the trace is printed and the request still goes out with the
            // custom data unchanged.
            VSRoomUser info = new VSRoomUser(mMyInfo);
            JSONObject custom = info.custom_obj();
            try {
                JSONObject internal = custom.getJSONObject("internal");
                internal.put("nickName", nickName);
                custom.put("internal", internal);
                info.customData = custom.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateCustomInternalData(JSONObject internalData) {
        // Replaces the whole "internal" object, so keys that are left out are dropped; for
        // example, passing {"camera":false} removes nickName.
        mSigHandler.post(() -> {
            VSRoomUser info = new VSRoomUser(mMyInfo);
            JSONObject custom = info.custom_obj();
            try {
                custom.put("internal", internalData);
                info.customData = custom.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateCustomExtendData(JSONObject extendData) {
        // Replaces the whole "extend" object in a copy of the own custom data.
        mSigHandler.post(() -> {
            VSRoomUser info = new VSRoomUser(mMyInfo);
            JSONObject custom = info.custom_obj();
            try {
                custom.put("extend", extendData);
                info.customData = custom.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateMemberMicState(String userId, boolean mute) {
        // Works on a copy from getMember; an unknown userId, or the own user, which is never in
        // mUsers, is ignored without sending anything.
        mSigHandler.post(() -> {
            VSRoomUser info = getMember(userId);
            if (info == null) {
                return;
            }
            info.muted = mute ? "on" : "off";
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateMemberCameraState(String userId, boolean disable) {
        mSigHandler.post(() -> {
            VSRoomUser info = getMember(userId);
            if (info == null) {
                return;
            }
            info.blind = disable ? "on" : "off";
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateMemberCustomInternalData(String userId, JSONObject internalData) {
        mSigHandler.post(() -> {
            VSRoomUser info = getMember(userId);
            if (info == null) {
                return;
            }
            JSONObject custom = info.custom_obj();
            try {
                custom.put("internal", internalData);
                info.customData = custom.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void updateMemberCustomExtendData(String userId, JSONObject extendData) {
        mSigHandler.post(() -> {
            VSRoomUser info = getMember(userId);
            if (info == null) {
                return;
            }
            JSONObject custom = info.custom_obj();
            try {
                custom.put("extend", extendData);
                info.customData = custom.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestUpdateUserInfo(info);
        });
    }

    @Override
    public void dispatchMessage(String clientId, String msg) {
        // The message is wrapped as data.data of a "dispatch" request; an empty clientId leaves
        // the receivers array empty.
        mSigHandler.post(() -> {
            requestDispatchMessage(clientId, msg);
        });
    }

    @Override
    public void kickUser(String clientId) {
        // An empty clientId sends nothing; see requestKickUser.
        mSigHandler.post(() -> {
            requestKickUser(clientId);
        });
    }

    /**
     * Order matters: login and the socket open set mClientId and mWsUrl, initMyself then builds
     * the own info from mClientId, and the room info query runs last. All of these block the
     * signalling thread while their HTTP calls run.
     */
    private void joinRoomInternal() {
        Log.d(TAG, "Connect to room: " + mParam.mEventId);

        MELVALINUtils.assertIsCurrentThread(mSigHandler);
        mEvents.onSessionCreate(mHandleId, mParam);

        updateSessionState(RoomSessionState.RS_CONNECTING, "");
        initSigChannel(mParam);
        initMyself();
        queryRoomInfo();
    }

    /**
     * The hangup is sent only while connected. deinitSigChannel then sets the state to IDLE, so
     * listeners get onSessionState before onSessionDestroy.
     */
    private void leaveRoomInternal() {
        MELVALINUtils.assertIsCurrentThread(mSigHandler);
        Log.d(TAG, "Disconnect. Room state: " + mState);
        if (mState == RoomSessionState.RS_CONNECTED) {
            Log.d(TAG, "Closing room.");
            requestHangup();
        }
        deinitSigChannel();
        mEvents.onSessionDestroy(mHandleId);
    }

    /**
     * Login posts {"userId": ...} and expects clientId and token in the response. Any failure on
     * the way sets RS_INVALID, which checkProc only logs, so no reconnect is attempted.
     */
    private void initSigChannel(VSRoomParam param) {
        Log.e(TAG, "initSigChannel");
        MELVALINUtils.assertIsCurrentThread(mSigHandler);

        mParam = param;

        String  url = mParam.mVrsUrl + "/api/1.0/login";
        JSONObject body = new JSONObject();
        MELVALINUtils.jsonPut(body, "userId", mUserId);
        StringBuffer resp = new StringBuffer();
        if (!VSHttpClient.postCall(url, null, null, body, resp, 10)) {
            Log.e(TAG, "ILS login failed");
            updateSessionState(RoomSessionState.RS_INVALID, "ils login failed");
            return;
        }
        try {
            JSONObject json = new JSONObject(resp.toString());
            mClientId = json.getString("clientId");
            mToken    = json.getString("token");
            mLastSid  = 0;
        } catch (JSONException e) {
            updateSessionState(RoomSessionState.RS_INVALID, "ils login resp error:" + e.toString());
            return;
        }
        if (mToken == null) {
            updateSessionState(RoomSessionState.RS_INVALID, "ils login resp missing token");
            return;
        }
        String  proto = "ws://";
        String  host = null;
        int     port = 0;
        try {
            URL ilsUrl = new URL(mParam.mVrsUrl);
            proto = ilsUrl.getProtocol();
            host  = ilsUrl.getHost();
            port  = ilsUrl.getPort();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed login URL leaves host null, so the session becomes invalid instead of
        // opening a socket.
        if (proto == null || host == null) {
            updateSessionState(RoomSessionState.RS_INVALID, "Build ils ws url failed, ilsUrl = " + mParam.mVrsUrl);
            return;
        }
        if (proto.equalsIgnoreCase("https")) {
            proto = "wss://";
        } else {
            proto = "ws://";
        }
        if (port > 0) {
            mWsUrl = proto + host + ":" + port + "/api/1.0/ws/signals?_token=" + mToken;
        } else {
            mWsUrl = proto + host + "/api/1.0/ws/signals?_token=" + mToken;
        }
        openConnection();
    }

    private void deinitSigChannel() {
        Log.d(TAG, "deinitSigChannel");
        MELVALINUtils.assertIsCurrentThread(mSigHandler);
        closeConnection();
        synchronized (mUsersLock) {
            mUsers.clear();
        }
    }

    /**
     * Builds custom data {"internal":{"nickName",camera:true,microphone:true},"extend":extendData}
     * and reports it to listeners right away, before the server confirms anything.
     */
    private void initMyself() {
        Log.d(TAG, "initMyself");
        MELVALINUtils.assertIsCurrentThread(mSigHandler);

        JSONObject internal = new JSONObject();
        MELVALINUtils.jsonPut(internal, "nickName", mNickName);
        MELVALINUtils.jsonPut(internal, "camera", true);
        MELVALINUtils.jsonPut(internal, "microphone", true);

        JSONObject custom = new JSONObject();
        MELVALINUtils.jsonPut(custom, "internal", internal);
        MELVALINUtils.jsonPut(custom, "extend", mExtendData);

        mMyInfo = new VSRoomUser(mUserId, mClientId, false, false, custom.toString());
        mEvents.onSessionInfoUpdate(mHandleId, mMyInfo);
    }

    private void queryRoomInfo() {
        // Sends a GET with the Authorization header. The expected reply is
        // {"data":{"custom":"..."}}, where custom is itself a JSON string that is parsed a second
        // time. On any failure mRoomInfo keeps its previous value and no event fires.
        String url = mParam.mVrcUrl + "/rms/v1/room/getRoomCustom/" + mParam.mEventId + "?tenant_id=" + mParam.mTenantId;
        StringBuffer resp = new StringBuffer();
        if (!VSHttpClient.getCall(url, "Authorization", mParam.mVrcToken, resp, 10)) {
            Log.e(TAG, "queryRoomInfo failed");
            return;
        }
        try {
            JSONObject jo = new JSONObject(resp.toString());
            if (!jo.has("data") || !jo.getJSONObject("data").has("custom")) {
                Log.e(TAG, "queryRoomInfo return invalid data");
                return;
            }
            String custom = jo.getJSONObject("data").getString("custom");
            mRoomInfo = new JSONObject(custom);
            mEvents.onRoomInfoUpdate(mHandleId, mRoomInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback fires before mLastError is set, so a listener calling lastError() inside
     * onSessionState still sees the previous description.
     */
    private void updateSessionState(RoomSessionState new_state, String desc) {
        mState      = new_state;
        mEvents.onSessionState(mHandleId, new_state);
        mLastError  = desc;
        Log.w(TAG, "updateSessionState new_state = " + new_state + " desc=" + desc);
    }

    /**
     * Creates a new client each time, bound to the signalling handler; a reconnect reuses the URL
     * and token from the last login.
     */
    private void openConnection() {
        mWsCli = new WebSocketChannelClient(mSigHandler, this);
        mWsCli.connect(mWsUrl);
    }

    /**
     * Resets everything tied to one socket: members, session id, sid and keepalive counter, then
     * reports IDLE.
     */
    private void closeConnection() {
        if (mWsCli != null) {
            mWsCli.disconnect(true);
            mWsCli = null;
        }
        synchronized (mUsersLock) {
            mUsers.clear();
        }
        mSessionId  = "";
        mLastSid    = 0;
        mKACounter  = 0;
        updateSessionState(RoomSessionState.RS_IDLE, "closeConnection");
    }

    /**
     * Requests are dropped with only a warning when no client exists, for example after
     * closeConnection or when login failed.
     */
    private void sendRequest(JSONObject jo) {
        if (mWsCli == null){
            Log.w(TAG, "[WS]ILSClient::SendRequest WS Client is not initialize");
            return;
        }
        mWsCli.send(jo);
    }

    private void keepAlive() {
        // The counter is incremented when the keepalive is sent and decremented by a successful
        // ack, which is how checkProc counts missed replies.
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("roomId", mParam.ilsRoom());
            root.put("type", "keepalive");
            root.put("lastSid", -1);
            root.put("sessionId", mSessionId);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
        mKACounter++;
    }

    private void requestMemberPoll() {
        JSONObject root = new JSONObject();
        try {
            root.put("type", "member-poll");
            root.put("lastSid", -1);
            root.put("sessionId", mSessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    /**
     * Empty ids are sent as "0". The room stream id goes at the top level as streamId, and the
     * courseware id goes inside data.
     */
    private void requestUpdateStream(String roomStreamId, String coursewareStreamId) {
        if (roomStreamId.isEmpty()) {
            roomStreamId = "0";
        }
        if (coursewareStreamId.isEmpty()) {
            coursewareStreamId = "0";
        }
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("coursewareStreamId", coursewareStreamId);

            root.put("type", "stream-update");
            root.put("lastSid", mLastSid);
            root.put("sessionId", mSessionId);
            root.put("streamId", roomStreamId);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    /**
     * The target user id is the single receiver; blind, muted and the custom string are sent as
     * the new field values.
     */
    private void requestUpdateUserInfo(VSRoomUser info) {
        JSONObject fields = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray receivers = new JSONArray();
        JSONObject root = new JSONObject();
        try {
            fields.put("blind", info.blind);
            fields.put("muted", info.muted);
            fields.put("custom", info.customData);

            data.put("fields", fields);

            receivers.put(info.userId);

            root.put("type", "state-update");
            root.put("lastSid", mLastSid);
            root.put("sessionId", mSessionId);
            root.put("receivers", receivers);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    private void requestDispatchMessage(String clientId, String message) {
        JSONObject data = new JSONObject();
        JSONArray receivers = new JSONArray();
        JSONObject root = new JSONObject();
        try {
            data.put("data", message);

            if (!clientId.isEmpty()) {
                receivers.put(clientId);
            }
            root.put("type", "dispatch");
            root.put("lastSid", mLastSid);
            root.put("sessionId", mSessionId);
            root.put("receivers", receivers);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    private void requestKickUser(String clientId) {
        JSONObject data = new JSONObject();
        JSONArray receivers = new JSONArray();
        JSONObject root = new JSONObject();
        try {
            data.put("null", null);

            if (clientId.isEmpty()) {
                return;
            }
            receivers.put(clientId);
            root.put("type", "kick");
            root.put("lastSid", mLastSid);
            root.put("sessionId", mSessionId);
            root.put("receivers", receivers);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    private void requestHangup() {
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("test", "test");
            root.put("type", "hungup");
            root.put("lastSid", mLastSid);
            root.put("sessionId", mSessionId);
            root.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(root);
    }

    private void handleStreamUpdateAck(JSONObject msg) throws JSONException {

    }

    // ------------------------------ WebSocketChannelEvents.EVENT_HANDLER ------------------------------ //

    private void handleConnectionOpen() {
        // The join carries the initial fields: handsup false, blind and muted "off", and the own
        // custom data. The state turns CONNECTED when the socket opens, before join-ack arrives,
        // and handleMessage ignores everything except join-ack until the client is JOINED.
        JSONObject data = new JSONObject();
        try {
            data.put("handsup", false);
            data.put("blind", "off");
            data.put("muted", "off");
            data.put("custom", mMyInfo.customData.toString());
        } catch (JSONException e) {
        }
        mWsCli.join(mParam.ilsRoom(), mClientId, data);
        updateSessionState(RoomSessionState.RS_CONNECTED, "");

    }

    private void handleConnectionClose() {
        updateSessionState(RoomSessionState.RS_FAILED, "Connection Close");
    }

    private void handleConnectionError(String desc) {
        updateSessionState(RoomSessionState.RS_FAILED, "Connection Error");
    }

    /**
     * A non-200 status makes the session invalid, so checkProc does not reconnect. On success the
     * session id is stored for all later requests, the client is marked JOINED and a member poll
     * fetches the initial member list.
     */
    private void handleJoinAck(JSONObject msg) throws JSONException {
        int status = msg.getInt("status");
        if (status != 200) {
            Log.d(TAG, "HandleJoinAck failed msg=" + msg.toString());
            updateSessionState(RoomSessionState.RS_INVALID, "JoinAck status = " + status);
            return;
        }
        JSONObject data = msg.getJSONObject("data");
        mSessionId = data.getString("sessionId");
        mWsCli.setState(WebSocketChannelClient.WebSocketConnectionState.JOINED);
        requestMemberPoll();
    }

    /**
     * A successful ack pays back one keepalive and starts a member poll, so the member list is
     * rebuilt once per keepalive cycle. An error status makes the session invalid and clears the
     * counter.
     */
    private void handleKeepAliveAck(JSONObject msg) throws JSONException {
        Log.d(TAG, "handleKeepAliveAck");
        int status = msg.getInt("status");
        if (status != 200) {
            JSONObject data = msg.getJSONObject("data");
            String error = data.getString("error");
            updateSessionState(RoomSessionState.RS_INVALID, error);
            mKACounter = 0;
            return;
        }
        mKACounter--;
        requestMemberPoll();
    }

    /**
     * A server hangup sets IDLE, after which checkProc sends no keepalives and does not reconnect.
     */
    private void handleHangup(JSONObject msg) throws JSONException {
        updateSessionState(RoomSessionState.RS_IDLE, "");
    }

    private void handleHangUpAck(JSONObject msg) throws JSONException {
        int status = msg.getInt("status");
        if (status != 200) {
            Log.d(TAG, "handleHangUpAck status=" + status);
        }
    }

    /**
     * Reconciles against a full snapshot, and the caller holds mUsersLock. For example, with {A,B}
     * stored and a poll of {B,C}: B is compared with its old copy and updated if it differs, C
     * joins, A gets a leave event, and mUsers becomes {B,C}.
     */
    private void handleMemberPollAck(JSONObject msg) throws JSONException {
        Log.d(TAG, "handleMemberPollAck");
        Map<String, VSRoomUser> currUserMap = new HashMap<>();
        Map<String, VSRoomUser> oldUserMap = VSRoomUser.copyUserMap(mUsers);
        JSONArray members = msg.getJSONObject("data").getJSONArray("members");
        if (members == null) {
            Log.w(TAG, "handleMemberPollAck members is_arr=false");
            return;
        }
        for (int i = 0; i < members.length(); i++) {
            JSONObject jmember = (JSONObject) members.getJSONObject(i);
            if (jmember == null) {
                Log.w(TAG, "handleMemberLeave member item is null");
                continue;
            }
            VSRoomUser member = VSRoomUser.buildFromJson(jmember);
            if (member.userId.equalsIgnoreCase("mcu")
                    || member.userId.equalsIgnoreCase("mcu_rms")) {
                continue;
            }
            // The own user is matched by userId, ignoring case, and only updates mMyInfo; it is
            // never put in the member map.
            if (member.userId.equalsIgnoreCase(mUserId)) {
                if (!mMyInfo.same(member)) {
                    mMyInfo = member;
                    mEvents.onSessionInfoUpdate(mHandleId, mMyInfo);
                }
            } else {
                if (mUsers.containsKey(member.userId)) {
                    VSRoomUser oldUser = oldUserMap.get(member.userId);
                    if (!oldUser.same(member)) {
                        mUsers.put(member.userId, member);
                        mEvents.onMemberUpdate(mHandleId, member, oldUser);
                    }
                } else {
                    mUsers.put(member.userId, member);
                    mEvents.onMemberJoin(mHandleId, member);
                }
                currUserMap.put(member.userId, member);
            }
        }
        // At this point mUsers still holds every earlier member plus the new and updated ones, so
        // each entry missing from the snapshot fires a leave event before the map is replaced.
        for (VSRoomUser member : mUsers.values()) {
            if (!currUserMap.containsKey(member.userId)) {
                mEvents.onMemberLeave(mHandleId, member);
            }
        }
        mUsers = currUserMap;
    }

    /**
     * Incremental counterpart of the poll, used for both member-join and member-update: it adds
     * members or updates them but never removes any.
     */
    private void handleMemberSet(JSONObject msg) throws JSONException {
        JSONArray members = msg.getJSONObject("data").getJSONArray("members");
        if (members == null) {
            Log.w(TAG, "handleMemberSet members is_arr=false");
            return;
        }
        for (int i = 0; i < members.length(); i++) {
            JSONObject jmember = (JSONObject) members.getJSONObject(i);
            if (jmember == null) {
                Log.w(TAG, "handleMemberLeave member item is null");
                continue;
            }
            VSRoomUser member = VSRoomUser.buildFromJson(jmember);
            if (member.userId.equalsIgnoreCase("mcu")
                    || member.userId.equalsIgnoreCase("mcu_rms")) {
                continue;
            }
            if (member.userId.equalsIgnoreCase(mUserId)) {
                if (!mMyInfo.same(member)) {
                    mMyInfo = member;
                    mEvents.onSessionInfoUpdate(mHandleId, mMyInfo);
                }
            } else {
                if (mUsers.containsKey(member.userId)) {
                    VSRoomUser oldUser = mUsers.get(member.userId);
                    if (!oldUser.same(member)) {
                        mUsers.put(member.userId, member);
                        mEvents.onMemberUpdate(mHandleId, member, oldUser);
                    }
                } else {
                    mUsers.put(member.userId, member);
                    mEvents.onMemberJoin(mHandleId, member);
                }
            }
        }
    }

    /**
     * Only members already stored produce a leave event, and the event carries the object built
     * from the message, not the stored one.
     */
    private void handleMemberLeave(JSONObject msg) throws JSONException {
        JSONArray members = msg.getJSONObject("data").getJSONArray("members");
        if (members == null) {
            Log.w(TAG, "handleMemberLeave members is_arr=false");
            return;
        }
        for (int i = 0; i < members.length(); i++) {
            JSONObject jmember = (JSONObject)members.getJSONObject(i);
            if (jmember == null) {
                Log.w(TAG, "handleMemberLeave member item is null");
                continue;
            }
            VSRoomUser leaver = VSRoomUser.buildFromJson(jmember);
            if (mUsers.containsKey(leaver.userId)) {
                mUsers.remove(leaver.userId);
                mEvents.onMemberLeave(mHandleId, leaver);
            }
        }
    }

    /**
     * Messages without data.notify, or whose notify lacks type or message, are dropped. An
     * "updateRoomInfo" notify replaces the room info with its parsed message string; any other
     * notify is forwarded whole as a JSON string.
     */
    private void handleDispatchMessage(JSONObject msg) throws JSONException {
        JSONObject data = msg.getJSONObject("data");
        if (!data.has("notify")) {
            return;
        }
        JSONObject notify = data.getJSONObject("notify");
        if (!notify.has("type") || !notify.has("message")) {
            return;
        }
        String  type = notify.getString("type");
        if (type.equalsIgnoreCase("updateRoomInfo")) {
            String message = notify.getString("message");
            mRoomInfo   = new JSONObject(message);
            mEvents.onRoomInfoUpdate(mHandleId, mRoomInfo);
        } else {
            mEvents.onAppMessage(mHandleId, notify.toString());
        }
    }

    private void handleMessage(JSONObject root) throws JSONException {
        String type = root.getString("type");
        // The first message from server:join-ack
        WebSocketChannelClient.WebSocketConnectionState state = mWsCli.getState();
        if (state != WebSocketChannelClient.WebSocketConnectionState.JOINED && !type.equalsIgnoreCase("join-ack")) {
            Log.e(TAG, "Got WebSocket message in non registered state.");
            return;
        }
        // Every message must carry a sid; if it is absent, getLong throws and the message is
        // dropped by the handler in onWebSocketMessage. mLastSid only ever grows here.
        long sid = root.getLong("sid");
        if (sid > mLastSid) {
            mLastSid = sid;
        }

        if (type.equalsIgnoreCase("join-ack")) {
            handleJoinAck(root);
        } else if (type.equalsIgnoreCase("keepalive-ack")) {
            handleKeepAliveAck(root);
        } else if (type.equalsIgnoreCase("hungup")) {
            handleHangup(root);
        } else if (type.equalsIgnoreCase("hungup-ack")) {
            handleHangUpAck(root);
        } else if (type.equalsIgnoreCase("stream-update-ack")) {
            handleStreamUpdateAck(root);
        } else if (type.equalsIgnoreCase("member-poll-ack")) {
            synchronized (mUsersLock) {
                handleMemberPollAck(root);
            }
        } else if (type.equalsIgnoreCase("member-join")) {
            synchronized (mUsersLock) {
                handleMemberSet(root);
            }
        } else if (type.equalsIgnoreCase("member-update")) {
            synchronized (mUsersLock) {
                handleMemberSet(root);
            }
        } else if (type.equalsIgnoreCase("member-leave")) {
            synchronized (mUsersLock) {
                handleMemberLeave(root);
            }
        } else if (type.equalsIgnoreCase("dispatch")) {
            handleDispatchMessage(root);
        } else if (type.equalsIgnoreCase("compose")) {       //multi-signal
            JSONObject data = root.getJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray signals = data.getJSONArray("signals");
            for (int i = 0; i < signals.length(); i++) {
                JSONObject signal = (JSONObject)signals.getJSONObject(i);
                if (!signal.has("roomId")
                        || signal.getString("roomId").equalsIgnoreCase(mParam.ilsRoom())) {
                    handleMessage(signal);
                }
            }
        } else {
            Log.e(TAG, "HandleMessage got unkown msg=" + root.toString());
        }
    }

    private void handleInvalidMessage(String msg) {
        Log.e(TAG, "Unexpected WebSocket message: " + msg);
    }

    @Override
    public void onWebSocketConnected() {
        handleConnectionOpen();
    }

    @Override
    public void onWebSocketMessage(String msg) {
        // Parsing happens on the callback's thread, but handling is posted to the signalling
        // thread so that state and member changes run there in order.
        try {
            JSONObject root = new JSONObject(msg);
            mSigHandler.post(() -> {
                try {
                    handleMessage(root);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        } catch (JSONException e) {
            // Text that is not a JSON object is only logged.
            handleInvalidMessage(msg);
        }
    }

    @Override
    public void onWebSocketClose() {
        handleConnectionClose();
    }

    @Override
    public void onWebSocketError(String description) {
        handleConnectionError(description);
    }
}
