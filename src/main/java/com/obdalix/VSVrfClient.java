/*
 * Keeps one Janus session open over HTTP for a media client and runs many per-media signalling
 * handles on it. connect() starts two threads. The signalling thread sets up endpoints, creates
 * the session, owns mHandles and runs every handle operation. The polling thread long-polls the
 * session URL and posts each received event back to the signalling thread, which routes it by
 * sender. Every state change goes through updateSessionState to the listener given to connect(),
 * and a recurring check task recreates the session whenever the state is MS_FAILED. connect() must
 * run before the open and close methods, because mSigHandler and mEvents are set only there.
 */
package com.obdalix;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.obdalix.network.AsyncHttpURLConnection;
import com.obdalix.util.MELVALINUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSVrfClient implements VSMediaSession, VSVrfHandle.VSJanusHandleEvents {

	private static final String TAG                = "VSVrfClient";
	/**
	 * Timeout for the DNS resolve request to the VRX service, shorter than any session request
	 * timeout.
	 */
	private static final int VRX_REQUEST_TIMEOUT_MS = 3000;
	/**
	 * Long-poll wait. A local timeout at this limit counts as an idle connection, not a failure,
	 * and polling restarts at once.
	 */
	private static final int POLLING_TIMEOUT_MS     = 60000;

	private int                             mHandleId;
	/**
	 * Video room and streaming handles, keyed by media_id. They are read and written only in tasks
	 * on mSigHandler, so no locking is needed as long as new accesses are posted there too.
	 */
	private Map<Long, VSVrfHandle>          mHandles;
	private VSMediaSession.VSMediaSessionEvents mEvents;
	private VSRoomParam                     mParam;
	private String                          mDirectUrl;
	private int                             mRequestTimeout;
	private VSMediaSession.MediaSessionState    mState;
	private String                          mLastError;
	private String                          mVsfHost;
	private String                          mJanusUrl;
	private int                             mJanusRoom;
	/**
	 * Janus session id as returned by the server. The empty string means no session, and the open
	 * methods and destroyJanusSession test for it.
	 */
	private String                          mJanusSession;
	/**
	 * Counts consecutive polling errors other than a local timeout or a 404. It is reset by any
	 * successful poll and whenever a reconnect is scheduled.
	 */
	private int                             mPollingFailed;
	private int                             mPollingRetryInterval;
	private int                             mPollingMaxRetry;
	private String                          mSigThreadName;
	private Handler                         mSigHandler;
	private String                          mPollingThreadName;
	private Handler                         mPollingHandler;
	/**
	 * Reused across resolutions, so fields from an earlier successful parse, such as originIp,
	 * stay set unless they are overwritten.
	 */
	private VSMediaSession.VSMediaDnsConfig mDnsConfig;

	/**
	 * Room-parameter mode: mJanusUrl, mVsfHost and mJanusRoom are left unset here and are filled
	 * by config() when connect() runs. Polling retries every 1 s, up to 20 consecutive failures.
	 */
	VSVrfClient(int handle, VSRoomParam param) {
		mHandleId   = handle;
		mParam      = param;
		mDirectUrl  = null;
		mEvents     = null;
		mState      = VSMediaSession.MediaSessionState.MS_IDLE;
		mJanusSession = "";
		mHandles    = new HashMap<>();
		mPollingRetryInterval = 1*1000;
		mPollingMaxRetry      = 20;
		mDnsConfig  = new VSMediaSession.VSMediaDnsConfig();
		mRequestTimeout = 5 * 1000;
	}

	/**
	 * Direct mode with no room parameters, so config() returns at once and mJanusRoom stays 0
	 * until redirectEnv sets it. A timeout of 200 ms or less falls back to 5000 ms: 150 gives
	 * 5000, and 3000 stays 3000. Polling gives up after 2 failures 500 ms apart.
	 */
	public VSVrfClient(int handle, String janus_url, String vrf_host, int timeout) {
		mHandleId   = handle;
		mParam      = null;
		mJanusUrl   = janus_url;
		mVsfHost    = vrf_host;
		mEvents     = null;
		mState      = VSMediaSession.MediaSessionState.MS_IDLE;
		mJanusSession = "";
		mHandles    = new HashMap<>();
		mPollingRetryInterval   = 500;
		mPollingMaxRetry        = 2;
		mDnsConfig              = new VSMediaSession.VSMediaDnsConfig();
		mRequestTimeout         = timeout <= 200 ? 5 * 1000 : timeout;
	}

	@Override
	public int handle() { return mHandleId; }

	@Override
	public VSMediaSession.MediaSessionState state() { return mState; }

	@Override
	public String lastError() { return mLastError; }

	@Override
	public void redirectEnv(String janus_url, String vrf_host, int janus_room) {
		// Clearing mParam stops config() from overwriting these values. createJanusSession and the
		// open methods read these fields on every call, so the new endpoint also applies to the
		// next reconnect made by checkProc, not only to a later connect().
		mJanusUrl = janus_url;
		mVsfHost  = vrf_host;
		mJanusRoom= janus_room;
		mParam    = null;
	}

	@Override
	public void connect(VSMediaSession.VSMediaSessionEvents event) {
		// Two HandlerThreads are started. One serialises signalling work and handle access; the
		// other runs only the long-poll loop, so a 60 s poll never blocks signalling.
		mEvents = event;
		mSigThreadName = "VSVrfClient_" + Integer.toHexString(mHandleId);
		HandlerThread thread = new HandlerThread(mSigThreadName);
		thread.start();
		mSigHandler = new Handler(thread.getLooper());

		mPollingThreadName = "VSVrfClient_" + Integer.toHexString(mHandleId);
		HandlerThread polling_thread = new HandlerThread(mSigThreadName);
		polling_thread.start();
		mPollingHandler = new Handler(polling_thread.getLooper());

		// The check task first runs after 1 s, then reschedules itself every 5 s until
		// disconnect() removes it.
		mSigHandler.postDelayed(mCheckTask, 1 * 1000);

		// config() must run before createJanusSession() because it fills mJanusUrl, mVsfHost and
		// mJanusRoom from mParam. With no mParam, the constructor or redirectEnv values are used.
		// createJanusSession() is skipped if config() reported MS_INVALID.
		mSigHandler.post(()->{
			config();
			if (mState == VSMediaSession.MediaSessionState.MS_INVALID)
				return;
			createJanusSession();
		});
	}

	@Override
	public void disconnect() {
		if (mPollingHandler != null) {
			mPollingHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					return;
				}
			});

			// quitSafely still runs messages that are already due but drops delayed ones, so a
			// retry poll waiting in postDelayed is discarded.
			mPollingHandler.getLooper().quitSafely();
		}

		if (mSigHandler != null) {
			// Removed first so that a queued check cannot recreate the session after it has been
			// destroyed.
			mSigHandler.removeCallbacks(mCheckTask);
			// destroyJanusSession is put at the front of the queue before quitSafely, so the
			// destroy request is sent before the signalling looper stops and ahead of any open or
			// send tasks still queued.
			mSigHandler.postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					destroyJanusSession();
				}
			});

			mSigHandler.getLooper().quitSafely();
		}
	}

	@Override
	public void openMediaSignal(long media_id, String stream, String label) {
		mSigHandler.post(()->{
			// A second open for the same media_id is ignored rather than replacing the live
			// handle. Streaming handles share this map, so media_id must be unique across both
			// kinds.
			if (mHandles.containsKey(media_id)) {
				Log.w(TAG, "OpenSigChannel already exist media_id=" + media_id);
				return;
			}

			// Readiness here means only that a session id is present. mState is not checked, so
			// the handle is built on the current id even while the state is MS_CONNECTING or
			// MS_FAILED. The listener gets error code -1.
			if (mJanusSession.isEmpty()) {
				mEvents.onChannelError(mHandleId, media_id, -1, "media session not ready");
				return;
			}

			// The handle receives the current URL, host, room number and session id as values,
			// plus this client as its event sink.
			VSVrfVideoRoomHandle handle = new VSVrfVideoRoomHandle(mJanusUrl, mVsfHost, mJanusRoom, media_id, mJanusSession, this);
			mHandles.put(media_id, handle);
			handle.open(stream, label);
		});
	}

	@Override
	public void closeMediaSignal(long media_id) {
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "closeMediaSignal missing media_id=" + media_id);
				return;
			}
			// Closing and removing happen in one signalling task, so no routed event can reach the
			// handle between the two steps.
			mHandles.get(media_id).close();
			mHandles.remove(media_id);
		});
	}

	@Override
	public void openStreamingSignal(long media_id, String name, boolean audio, boolean video) {
		mSigHandler.post(()->{
			if (mHandles.containsKey(media_id)) {
				Log.w(TAG, "openStreamingSignal already exist media_id=" + media_id);
				return;
			}

			if (mJanusSession.isEmpty()) {
				mEvents.onChannelError(mHandleId, media_id, -1, "media session not ready");
				return;
			}

			// Streaming handles take a stream name instead of the room number and share mHandles
			// with video room handles.
			VSVrfStreamingHandle handle = new VSVrfStreamingHandle(mJanusUrl, mVsfHost, name, media_id, mJanusSession, this);
			mHandles.put(media_id, handle);
			handle.open(audio, video);
		});
	}

	@Override
	public void closeStreamingSignal(long media_id) {
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "closeStreamingSignal missing media_id=" + media_id);
				return;
			}
			mHandles.get(media_id).close();
			mHandles.remove(media_id);
		});
	}

	@Override
	public void sendSdp(long media_id, boolean video, boolean audio, int bitrate, String type, String sdp) {
		// The state check runs on the caller's thread at call time. Calls made before the session
		// reaches MS_CONNECTED are dropped, not queued, and a handle that is missing on the
		// signalling thread is only logged.
		if (mState != VSMediaSession.MediaSessionState.MS_CONNECTED) {
			Log.w(TAG, "VRFClient ignore sendSdp when sesssion not ready, state=" + mState);
			return;
		}
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "sendSdp missing media_id=" + media_id);
				return;
			}
			VSVrfHandle handle = mHandles.get(media_id);
			try {
				// A JSONException while building the message is printed and the SDP is not sent;
				// no error reaches the listener.
				handle.sendJsep(bitrate, video, audio, type, sdp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void sendIceCandidate(long media_id, String sdpMid, int sdpMLineIndex, String candidate) {
		if (mState != VSMediaSession.MediaSessionState.MS_CONNECTED) {
			Log.w(TAG, "VRFClient ignore sendIceCandidate when sesssion not ready, state=" + mState);
			return;
		}
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "sendIceCandidate missing media_id=" + media_id);
				return;
			}
			VSVrfHandle handle = mHandles.get(media_id);
			try {
				handle.sendTrickle(sdpMid, sdpMLineIndex, candidate);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void sendIceGatheringDone(long media_id) {
		if (mState != VSMediaSession.MediaSessionState.MS_CONNECTED) {
			Log.w(TAG, "VRFClient ignore sendIceGatheringDone when sesssion not ready, state=" + mState);
			return;
		}
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "sendIceGatheringDone missing media_id=" + media_id);
				return;
			}
			VSVrfHandle handle = mHandles.get(media_id);
			try {
				// Signals the end of candidate gathering for this one handle, under the same state
				// gate as sendSdp.
				handle.sendTrickleDone();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void sendSwitchStream(long media_id, String name) {
		if (mState != VSMediaSession.MediaSessionState.MS_CONNECTED) {
			Log.w(TAG, "VRFClient ignore sendSwitchStream when sesssion not ready, state=" + mState);
			return;
		}
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "sendSwitchStream missing media_id=" + media_id);
				return;
			}
			VSVrfHandle handle = mHandles.get(media_id);
			try {
				handle.switchStream(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	public void sendSwitchSubStream(long media_id, int sub_index) {
		if (mState != VSMediaSession.MediaSessionState.MS_CONNECTED) {
			Log.w(TAG, "VRFClient ignore sendSwitchSubStream when sesssion not ready, state=" + mState);
			return;
		}
		mSigHandler.post(()->{
			if (!mHandles.containsKey(media_id)) {
				Log.w(TAG, "sendSwitchSubStream missing media_id=" + media_id);
				return;
			}
			VSVrfHandle handle = mHandles.get(media_id);
			try {
				// sub_index is passed straight to the handle, and any range rule for it lives
				// there.
				handle.switchSubStream(sub_index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	///////////////////////////////////////////////////////////////////////////
	//// Private apis
	///////////////////////////////////////////////////////////////////////////
	private void updateSessionState(VSMediaSession.MediaSessionState new_state, String desc) {
		// mState is set and the listener notified before mLastError is written, so a listener
		// calling lastError() from inside onSessionState still sees the previous description.
		// mEvents must already be set, which connect() does first.
		Log.e(TAG, "updateSessionState new_state = " + new_state + " desc=" + desc);
		mState = new_state;
		mEvents.onSessionState(mHandleId, mState);
		mLastError = desc;
	}

	private void config() {
		// In direct mode there is nothing to parse: the constructor or redirectEnv values stay in
		// use, and dnsResolve is skipped as well.
		if (mParam == null)
			return;

		try {
			// The Raw entry of mSfuData is itself a JSON string holding janusRoom and host. Any
			// missing or mistyped key marks the session MS_INVALID, which stops connect() from
			// creating a session.
			JSONObject				jsonObjectVRF = new JSONObject(mParam.mSfuData.getString("Raw"));

			mJanusRoom = jsonObjectVRF.getInt("janusRoom");
			mVsfHost = jsonObjectVRF.getString("host");
		} catch (JSONException e) {

			e.printStackTrace();
			updateSessionState(VSMediaSession.MediaSessionState.MS_INVALID, "Invalid sfu data");
			return;
		}

		try {
			URL url = new URL(mParam.mVrfUrl);
			String host = null;
			String protocol = null;
			int     port = 0;

			protocol = url.getProtocol();
			host       = url.getHost();
			port       = url.getPort();

			if (protocol != null && host != null) {
				// Resolution starts before mJanusUrl is built. Its result arrives later through
				// onDnsConfig and does not depend on session creation.
				this.dnsResolve(host);

				// Only the scheme, host and port of mVrfUrl are kept, and the path is replaced
				// with /janus. getPort() returns -1 when the URL has no explicit port, so a port
				// is appended only when one was given. Any scheme other than https maps to http.
				if (protocol.equalsIgnoreCase("https")) {
					if (port > 0) {
						mJanusUrl = "https://" + host + ":" + port +"/janus";
					} else {
						mJanusUrl = "https://" + host +"/janus";
					}
				} else {
					if (port > 0) {
						mJanusUrl = "http://" + host + ":" + port +"/janus";
					} else {
						mJanusUrl = "http://" + host +"/janus";
					}
				}
			}
		} catch (MalformedURLException e) {
			// A malformed mVrfUrl leaves mJanusUrl as it was, and createJanusSession still runs
			// with that value.
			e.printStackTrace();
		}
	}

	private void dnsResolve(String domain) {
		// An absent or empty VRX URL is reported as no config through the same onDnsConfig
		// callback that a failed lookup uses.
		if (mParam.mVrxUrl == null || mParam.mVrxUrl.length() == 0) {
			mDnsConfig.hasConfig = false;
			mDnsConfig.configMessage = "No VRX config";
			mEvents.onDnsConfig(mHandleId, mDnsConfig);
			return;
		}
		// domain is the host taken from mVrfUrl. The response is expected to carry a records
		// array, which parseDnsConfig reads.
		String url = mParam.mVrxUrl + "/v1/dns/resolve?host="+domain;
		AsyncHttpURLConnection client = new AsyncHttpURLConnection("GET", url, null, null, VRX_REQUEST_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
			@Override
			public void onHttpError(int code, String error) {
				Log.e(TAG, "dnsResolve: " + error);
				mDnsConfig.hasConfig = false;
				mDnsConfig.configMessage = "api call failed,code=" + code + " err=" + error;
				mEvents.onDnsConfig(mHandleId, mDnsConfig);
			}

			@Override
			public void onHttpComplete(String response) {
				parseDnsConfig(response);
			}
		});

		client.send();
	}

	private void parseDnsConfig(String js_str) {
		JSONObject json;
		JSONArray  recordsString;
		JSONObject  record;
		JSONObject  metaDic;
		JSONArray   vrfList;
		JSONObject  wVrf;

		try {
			json = new JSONObject(js_str);
			recordsString = json.getJSONArray("records");
			if (recordsString == null) {
				mDnsConfig.hasConfig = false;
				mDnsConfig.configMessage = "parseDnsConfig no available records";
				mEvents.onDnsConfig(mHandleId, mDnsConfig);
				return;
			}

			// Exactly one record is accepted; zero records or several are reported as no config.
			if (recordsString.length() != 1) {
				mDnsConfig.hasConfig = false;
				mDnsConfig.configMessage = "parseDnsConfig unexpected record count=" + recordsString.length();
				mEvents.onDnsConfig(mHandleId, mDnsConfig);
				return;
			}

			record = recordsString.optJSONObject(0);
			mDnsConfig.turnIp = record.getString("target");
			if (mDnsConfig.turnIp.equalsIgnoreCase("0.0.0.0")) {
				mDnsConfig.hasConfig = false;
				mDnsConfig.configMessage = "parseDnsConfig target is 0.0.0.0";
				mEvents.onDnsConfig(mHandleId, mDnsConfig);
				return;
			}

			metaDic = record.getJSONObject("meta");
			if (metaDic == null) {
				mDnsConfig.hasConfig = false;
				mDnsConfig.configMessage = "parseDnsConfig missing metaDic field";
				mEvents.onDnsConfig(mHandleId, mDnsConfig);
				return;
			}

			// hasConfig is set before the credentials are read. If username, password or port is
			// missing, the JSONException branch resets it to false.
			mDnsConfig.hasConfig = true;
			mDnsConfig.turnUser = metaDic.getString("username");
			mDnsConfig.turnPwd  = metaDic.getString("password");
			mDnsConfig.turnPort = metaDic.getString("port");

			vrfList = metaDic.getJSONArray("vrf_list");
			for (int i=0; i<vrfList.length(); i++) {
				wVrf = vrfList.getJSONObject(i);

				// Entries missing any of streaming_ip, mgmt_ip or relay_ip are skipped.
				if (!(wVrf.has("mgmt_ip") && wVrf.has("relay_ip")) || !wVrf.has("streaming_ip"))
					continue;

				String wMIP = wVrf.getString("mgmt_ip");
				String wSIP = wVrf.getString("streaming_ip");
				String wRIP = wVrf.getString("relay_ip");

				// mVsfHost is the host from the sfu data, set by config() before dnsResolve ran.
				// An entry matches when either its management or its streaming IP equals that
				// host, ignoring case, and the last match wins. With no match, originIp and
				// overrideIp keep their earlier values.
				if (wMIP.equalsIgnoreCase(mVsfHost) || wSIP.equalsIgnoreCase(mVsfHost)) {
					mDnsConfig.originIp   = wSIP;
					mDnsConfig.overrideIp = wRIP;
				}
			}

			mEvents.onDnsConfig(mHandleId, mDnsConfig);
		} catch (JSONException e) {
			// Any missing key or malformed JSON ends up here and is reported with the raw response
			// text in configMessage.
			mDnsConfig.hasConfig     = false;
			mDnsConfig.configMessage = "parseDnsConfig parse json failed, json=" + js_str;
			mEvents.onDnsConfig(mHandleId, mDnsConfig);
			e.printStackTrace();
		}
	}

	private void createJanusSession() {
		JSONObject create_session_msg = new JSONObject();
		try {
			create_session_msg.put("janus", "create");
			// The transaction id is random and is not compared with anything in the response.
			create_session_msg.put("transaction", MELVALINUtils.getStringRandom(VSVrfHandle.JANUS_TRANSCATION_ID_LENGTH));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String real_janus = mJanusUrl;
		// vsf_host is added as a query parameter only for a non-empty host. Polling and destroy
		// URLs for this session follow the same rule.
		if (mVsfHost != null && mVsfHost.length() > 0) {
			real_janus = mJanusUrl + "?vsf_host=" + mVsfHost;
		}

		// MS_CONNECTING is reported before the request is sent, so checkProc does not start a
		// second create while this one is pending.
		updateSessionState(VSMediaSession.MediaSessionState.MS_CONNECTING, "");

		// The instanceof test is always true here, so the body is always serialised through
		// JSONObjectInstrumentation.toString.
		AsyncHttpURLConnection client = new AsyncHttpURLConnection("POST", real_janus, null,
				create_session_msg instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) create_session_msg) : create_session_msg.toString(), mRequestTimeout, new AsyncHttpURLConnection.AsyncHttpEvents() {
			@Override
			public void onHttpError(int code, String error) {
				Log.e(TAG, "VRF create session failed: " + error);
				// A failed create leaves the state at MS_FAILED, so the next run of the check task
				// tries again.
				updateSessionState(MediaSessionState.MS_FAILED, error);
			}

			@Override
			public void onHttpComplete(String response) {
				try {
					JSONObject json_data = new JSONObject(response);
					JSONObject data_obj = json_data.getJSONObject("data");

					// If data or data.id is missing, the state becomes MS_FAILED and polling does
					// not start.
					mJanusSession = data_obj.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
					updateSessionState(MediaSessionState.MS_FAILED, "Invalid create session response");
					return;
				}

				Log.e(TAG, "VRF create session success and start polling");
				updateSessionState(VSMediaSession.MediaSessionState.MS_CONNECTED, "");

				// Polling starts only after a successful create. The paths in janusPolling that
				// set MS_FAILED stop posting new polls, so each reconnect by checkProc starts a
				// fresh loop here.
				if (mPollingHandler == null) {
					Log.e(TAG, "polling handler is null");
					return;
				}
				mPollingHandler.post(()->{
					janusPolling();
				});
			}
		});

		client.send();
	}

	private void destroyJanusSession() {
		// There is nothing to destroy when no session id exists or the client is already idle.
		if (mState == VSMediaSession.MediaSessionState.MS_IDLE || mJanusSession.isEmpty()) {
			return;
		}

		String real_janus = "";
		JSONObject destroy_session_msg = new JSONObject();
		try {
			destroy_session_msg.put("janus", "destroy");
			destroy_session_msg.put("transaction", MELVALINUtils.getStringRandom(VSVrfHandle.JANUS_TRANSCATION_ID_LENGTH));
			// session_id is sent as a number converted from the stored string id.
			destroy_session_msg.put("session_id", MELVALINUtils.stringToUint64(mJanusSession));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The state becomes MS_IDLE before the request, so the outcome of the destroy never
		// changes the session state.
		updateSessionState(VSMediaSession.MediaSessionState.MS_IDLE, "");
		
		// Captured so that the callbacks clear the id only if it is still the one destroyed.
		// checkProc calls createJanusSession right after this, and the new id may already be
		// stored when the destroy reply arrives.
		final String destroyed_session = mJanusSession;
		real_janus = mJanusUrl + "/" + mJanusSession;
		if (mVsfHost != null && mVsfHost.length() > 0) {
			real_janus = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
		}

		AsyncHttpURLConnection client = new AsyncHttpURLConnection("POST", real_janus, null,
				destroy_session_msg instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) destroy_session_msg) : destroy_session_msg.toString(), mRequestTimeout, new AsyncHttpURLConnection.AsyncHttpEvents() {
			@Override
			public void onHttpError(int code, String error) {
				Log.e(TAG, "[QUIT]VRF send destroy done failed: " + error);
				// The destroyed session id, if still current, is cleared whether or not the server
				// accepted the destroy.
				if (destroyed_session.equals(mJanusSession))
					mJanusSession = "";
			}

			@Override
			public void onHttpComplete(String response) {
				Log.e(TAG, "[QUIT]VRF destroyJanusSession done success: " + response);
				if (destroyed_session.equals(mJanusSession))
					mJanusSession = "";
			}
		});

		client.send();
	}

	private void janusPolling() {
		// Each call issues one GET. The loop continues by posting the next call on mPollingHandler
		// from the callbacks: at once after a response or a local timeout, and after
		// mPollingRetryInterval after other errors.
		String real_janus = mJanusUrl + "/" + mJanusSession;
		if (mVsfHost != null && mVsfHost.length() > 0) {
			real_janus = mJanusUrl + "/" + mJanusSession + "?vsf_host=" + mVsfHost;
		}

		AsyncHttpURLConnection client = new AsyncHttpURLConnection("GET", real_janus, null, null, POLLING_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
			@Override
			public void onHttpError(int code, String error) {
				// A local timeout means the server held the request for 60 s with no events, and
				// this is taken as a live session.
				if(code == AsyncHttpURLConnection.ERROR_TIMEOUT) {
					if (mState != MediaSessionState.MS_CONNECTED) {
						Log.d(TAG, "VRF polling local timeout, assume it is connected");
						updateSessionState(MediaSessionState.MS_CONNECTED, "");
					}

					Log.d(TAG, "VRF polling local timeout");
					mPollingHandler.post(()->{
						janusPolling();
					});
				} else {
					Log.e(TAG, "VRF polling code = " +code+ " error: " + error);

					if (mSigHandler == null || mPollingHandler == null) {
						Log.e(TAG, "polling handler already destroy");
						return;
					}

					// A 404 means the server no longer knows the session. Polling stops, and the
					// check task is moved up to run after mPollingRetryInterval, where checkProc
					// sees MS_FAILED and destroys and recreates the session.
					if (code == 404) {
						Log.e(TAG, "VRF polling session invalid, reconnect at once!!!!!!!!!!!!!!");
						updateSessionState(VSMediaSession.MediaSessionState.MS_FAILED, "");
						// call a job of reconnect
						mSigHandler.removeCallbacks(mCheckTask);
						mSigHandler.postDelayed(mCheckTask, mPollingRetryInterval);
						mPollingFailed = 0;
					} else {
						//retry polling callback
						mPollingFailed += 1;
						// Worked example with the direct-mode values (2 retries, 500 ms). The
						// first error sets the count to 1 and retries after 500 ms in
						// MS_CONNECTING. A second consecutive error reaches 2, sets MS_FAILED,
						// stops polling and schedules the reconnect 500 ms later.
						if (mPollingFailed >= mPollingMaxRetry) {
							Log.e(TAG, "VRF polling failed retry!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
							updateSessionState(VSMediaSession.MediaSessionState.MS_FAILED, "");
							// call a job of reconnect
							mSigHandler.removeCallbacks(mCheckTask);
							mSigHandler.postDelayed(mCheckTask, mPollingRetryInterval);
							mPollingFailed = 0;
						} else {
							updateSessionState(VSMediaSession.MediaSessionState.MS_CONNECTING, "");
							mPollingHandler.postDelayed(()->{
								janusPolling();
							}, mPollingRetryInterval);
						}
					}
				}
			}

			@Override
			public void onHttpComplete(String response) {
				Log.d(TAG, "VRF polling complete");
				// A successful poll ends any run of failures and restores MS_CONNECTED if a retry
				// had set MS_CONNECTING.
				mPollingFailed = 0;
				if (mState != MediaSessionState.MS_CONNECTED) {
					updateSessionState(MediaSessionState.MS_CONNECTED, "");
				}
				try {
					if (mSigHandler == null) {
						Log.e(TAG, "sig handler already destroy");
						return;
					}

					// The body is parsed here, but routing is posted to the signalling thread
					// because mHandles belongs to it. A body that is not JSON is dropped, and
					// polling still continues below.
					JSONObject json = new JSONObject(response);
					mSigHandler.post(()->{
						try {
							handleMessage(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (mPollingHandler == null) {
					Log.e(TAG, "polling handler already destroy");
					return;
				}
				mPollingHandler.post(()->{
					janusPolling();
				});
			}
		});

		client.send();
	}

	private void handleMessage(JSONObject json) throws JSONException {
		// A missing janus or sender field throws JSONException, which the posting lambda in
		// janusPolling prints and drops.
		String msgType = json.getString("janus");
		if (msgType.equalsIgnoreCase("keepalive")) {
			Log.i(TAG, "HandleKeepAlive");
		} else if (msgType.equalsIgnoreCase("event") || msgType.equalsIgnoreCase("trickle")) {
			String sender = json.getString("sender");
			boolean handled = false;
			// Routes to the first handle whose Janus handle id equals sender, ignoring case.
			// Handles not yet attached, with a null id, are skipped, and an unmatched event is
			// only logged.
			for (Long media_id : mHandles.keySet()) {
				VSVrfHandle handle = mHandles.get(media_id);
				if (handle.janusHandle() == null || !handle.janusHandle().equalsIgnoreCase(sender))
					continue;

				handle.handleAsyncResponse(json);
				handled = true;
				break;
			}

			if (!handled) {
				Log.w(TAG, "escaped message msgType=event");
			}
		} else if(msgType.equalsIgnoreCase("webrtcup")) {
			String sender = json.getString("sender");
			boolean handled = false;
			for (Long media_id : mHandles.keySet()) {
				VSVrfHandle handle = mHandles.get(media_id);
				if (handle.janusHandle() == null || !handle.janusHandle().equalsIgnoreCase(sender))
					continue;

				// webrtcup is not passed to the handle; instead it becomes onStreamUp with the
				// handle's media id and stream name.
				onStreamUp(handle.mediaHandle(), handle.janusStream());
				handled = true;
				break;
			}

			if (!handled) {
				Log.w(TAG, "escaped message msgType=streamup");
			}
		} else if(msgType.equalsIgnoreCase("hangup") || msgType.equalsIgnoreCase("slowlink") || msgType.equalsIgnoreCase("media")) {
		}
	}

	/**
	 * Events from the handles are forwarded to the session listener, tagged with this client's
	 * handle id.
	 */
	@Override
	public void onJoined(long media_id) {
		mEvents.onChannelOpened(mHandleId, media_id);
	}

	@Override
	public void onJoinFailed(long media_id) {
		mEvents.onChannelOpenFailed(mHandleId, media_id);
	}

	@Override
	public void onGotSdp(long media_id, String type, String sdp) {
		mEvents.onChannelReceiveSdp(mHandleId, media_id, type, sdp);
	}

	@Override
	public void onGotIceCandidate(long media_id, String sdpMid, int sdpMLineIndex, String sdp) {
	}

	@Override
	public void onStreamUp(long media_id, String stream_name) {
		mEvents.onChannelStreamUp(mHandleId, media_id, stream_name);
	}

	@Override
	public void onHangup(long media_id) {
	}

	@Override
	public void onError(long media_id, int code, String error) {
		mEvents.onChannelError(mHandleId, media_id, code ,error);
	}

	/**
	 * Runs on the signalling thread and reposts itself 5 s after each check. janusPolling replaces
	 * a pending run with one due after mPollingRetryInterval so that reconnects happen sooner.
	 */
	private final Runnable mCheckTask = new Runnable() {
		@Override
		public void run() {
			checkProc();

			mSigHandler.postDelayed(mCheckTask, 5*1000);
		}
	};
	/**
	 * Only MS_FAILED triggers work. Trace after a 404: the state is MS_FAILED, so
	 * destroyJanusSession sends the destroy and sets MS_IDLE. createJanusSession then sets
	 * MS_CONNECTING and posts the create, and the following checks do nothing until the create
	 * result arrives. If the id was empty, the destroy is skipped but the create still runs.
	 */
	private void checkProc() {
		if (mState == VSMediaSession.MediaSessionState.MS_FAILED) {
			Log.w(TAG,"CheckProc reconnect in");
			destroyJanusSession();
			createJanusSession();

			Log.w(TAG,"CheckProc reconnect out");
		} else if (mState == VSMediaSession.MediaSessionState.MS_CONNECTED) {
			// just report out status check
		} else if (mState == VSMediaSession.MediaSessionState.MS_INVALID) {
			// MS_INVALID is only logged, so a session whose sfu data failed to parse is never
			// retried here.
			Log.w(TAG, "CheckProc session is invalid");
		} else {
			// reconnecting
		}
	}
}
