/*
 * Loads a room through a chain of asynchronous HTTP requests and then gives the caller a room
 * session, a media session and the room parameters. startLoad takes an invite code and runs four
 * requests in turn: invite lookup, user query, room query and room apply. startLoadEpress logs in
 * with tenant, event and user details and goes straight from login to apply. Each response handler
 * parses its JSON, stores values in the shared fields and only then starts the next request, so
 * applyResponse sees everything gathered earlier. Results reach the listener through posts to the
 * main looper.
 */
package com.obdalix;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdalix.network.AsyncHttpURLConnection;
import com.obdalix.util.MELVALINUtils;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class VSRoomLoaderVCast {
    private static final String TAG = "VSRoomLoaderVCast";
    /**
     * Each request in the chain is given this same 10 000 ms value on its own; it is not one
     * budget shared across the chain.
     */
    private static final int LOAD_TIMEOUT_MS = 10 * 1000;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * HTTP callbacks arrive on.
     */
    private Handler mUIHandler       = new Handler(Looper.getMainLooper());

    /**
     * Both are incremented in applyResponse just before each session is built. The first
     * successful load passes 1 to both sessions, the second passes 2, and so on for the life of
     * this loader.
     */
    private int mRoomSessionSeed;
    private int mMediaSessionSeed;

    /**
     * Fixed at construction. The Vrc URL and token serve invite lookup, login, room query and
     * apply; the Vru pair serves only the user query.
     */
    private String  mVrcUrl;
    private String  mVrcToken;
    private String  mVruUrl;
    private String  mVruToken;
    private String  mInviteCode;

    /**
     * Values collected along the chain and copied into VSRoomParam by applyResponse. They are
     * shared across loads: a second start call replaces the listener and overwrites these fields
     * while the first chain may still be reading them.
     */
    private String  mTenantId;
    private String  mEventId;
    private String  mExpUerId;
    private String  mExpUserName;
    private String  mExpAppKey;
    /**
     * TURN settings are filled from the server only on the invite path; the login path clears
     * them.
     */
    private boolean  mHasTurn;
    private String  mTurnUri;
    private String  mVrfOriginIp;
    private String  mVrfTargetIp;
    private String  mUserId;
    private String  mAccount;
    private String  mNickName;
    /**
     * Set by the login response or by the room query; the room query keeps earlier values when
     * either key is null.
     */
    private boolean  mTranslateEnable;
    private String  mTranslateLanguage;

    /**
     * Listener for the current load; each start call sets it, and every later callback reads it.
     */
    private VSRoomLoaderEvents mEvents;

    /**
     * Only stores the endpoints and resets both seeds; no request is sent until a start call.
     */
    public VSRoomLoaderVCast(String vrc_url, String vrc_token, String vru_url, String vru_token) {
        mVrcUrl    = vrc_url;
        mVrcToken  = vrc_token;
        mVruUrl    = vru_url;
        mVruToken  = vru_token;
        mRoomSessionSeed  = 0;
        mMediaSessionSeed = 0;
    }

    /**
     * Each failing step posts onRoomLoadFailed and stops the chain; only the final apply step
     * posts onRoomLoaded. Both are called on the main thread.
     */
    public interface VSRoomLoaderEvents {
        void onRoomLoaded(VSRoomSession room_session, VSMediaSession vrf_client, VSRoomParam room_param);
        void onRoomLoadFailed(int err, String desc);
    }

    /**
     * Invite-code entry point. The code is URL-encoded into the query string, and a transport
     * error ends the load with the HTTP error code and message.
     */
    public void startLoad(String invite_code, VSRoomLoaderEvents evt) {
        mInviteCode = invite_code;
        mEvents = evt;

        String url = String.format("%s/rms/v1/relationUsers/findByInviteCode?inviteCode=%s", mVrcUrl, Uri.encode(invite_code));

        new AsyncHttpURLConnection("GET", url, mVrcToken, null, LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int code, String error_message) {
                Log.e(TAG, "VRC auth request failed: " + error_message);
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(code, error_message);
                });
            }

            @Override
            public void onHttpComplete(String response) {
                inviteResponse(response);
            }
        }).send();
    }



    /**
     * Direct-login entry point. The five values form the JSON body for appLogin, and the tenant
     * and event ids are kept for the apply call that follows.
     */
    public void startLoadEpress(String wyTenantId, String eventUuid, String userId, String userName, String appKey, VSRoomLoaderEvents evt) {
        mTenantId = wyTenantId;
        mEventId = eventUuid;
        mExpUerId = userId;
        mExpUserName = userName;
        mExpAppKey = appKey;
        mEvents = evt;

        String url = String.format("%s/rms/v1/room/appLogin", mVrcUrl);

        JSONObject form = new JSONObject();
        MELVALINUtils.jsonPut(form, "tenant_id", mTenantId);
        MELVALINUtils.jsonPut(form, "event_id", mEventId);
        MELVALINUtils.jsonPut(form, "user_id", mExpUerId);
        MELVALINUtils.jsonPut(form, "user_name", mExpUserName);
        MELVALINUtils.jsonPut(form, "appkey", mExpAppKey);

        new AsyncHttpURLConnection("POST", url, mVrcToken, form.toString(), LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int code, String error_message) {
                Log.e(TAG, "Ap login request failed: " + error_message);
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(code, error_message);
                });
            }

            @Override
            public void onHttpComplete(String response) {
                appLoginResponse(response);
            }
        }).send();
    }

    /**
     * Requires code 200 and a non-null data object. It then reads translation settings from
     * data.event and the account and nickname from data.user_info. TURN and private-IP fields are
     * cleared, so applyResponse passes no TURN settings for this path.
     */
    private void appLoginResponse(String response) {
        Log.d(TAG, "App login response: " + response);

        try {
            JSONObject root = new JSONObject(response);
            int result_code = root.getInt("code");
            if (result_code != 200) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "App login failed");
                });
                return;
            }

            if (root.isNull("data")) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "App login return null");
                });
                return;
            }

            JSONObject ret     = root.getJSONObject("data");
            JSONObject ret_evt = ret.getJSONObject("event");
            JSONObject ret_user = ret.getJSONObject("user_info");

            mHasTurn = false;
            mTurnUri = null;
            mVrfOriginIp = null;
            mVrfTargetIp = null;

            mTranslateEnable = ret_evt.getBoolean("translateEnable");
            mTranslateLanguage = ret_evt.getString("translateLanguage");
            mAccount = ret_user.getString("user_id");
            mNickName = ret_user.getString("user_name");
        } catch (JSONException e) {
            mUIHandler.post(() -> {
                mEvents.onRoomLoadFailed(20000, "VRC app login response error: " + e.toString());
            });
            return;
        }

        // Reached only when parsing succeeded, because every failure branch above returns first.
        JSONObject form = new JSONObject();
        MELVALINUtils.jsonPut(form, "tenant_id", mTenantId);

        // The event id goes into the path and the tenant id into the body, the same apply request
        // that queryRoomResponse sends.
        String url = mVrcUrl + "/rms/v1/room/" + mEventId + "/apply";

        new AsyncHttpURLConnection("POST", url, mVrcToken, form.toString(), LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int code, String error_message) {
                Log.e(TAG, "VRC apply request failed: " + error_message);
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(code, "VRC apply failed");
                });
            }

            @Override
            public void onHttpComplete(String response) {
                applyResponse(response);
            }
        }).send();
    }


    /**
     * Reads tenant, parent event and user ids, then TURN settings. A non-empty turnIp switches
     * TURN on, and specialLine true also records publishIp and privateIp as origin and target. On
     * success it queries the user on the Vru server.
     */
    private void inviteResponse(String response) {
        Log.d(TAG, "Invite response: " + response);

        try {
            JSONObject root = new JSONObject(response);

            int result_code = root.getInt("code");
            if (result_code != 200) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Verify Invite Code Failed:" + result_code);
                });
                return;
            }

            if (root.isNull("data")) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Verify Invite Code return null");
                });
                return;
            }

            JSONObject ret = root.getJSONObject("data");

            mTenantId        = ret.getString("tenantId");
            mEventId         = ret.getString("parentEventId");
            mUserId          = ret.getString("userId");

            String turn_ip   = ret.getString("turnIp");
            if ((turn_ip != null) && (turn_ip.length() > 0)) {
                mHasTurn = true;
                // For example, turnIp "x" with turnPort 3478 gives "turn:x:3478".
                mTurnUri = "turn:" + turn_ip + ":" + ret.getInt("turnPort");

                boolean has_privateip = ret.getBoolean("specialLine");
                if(has_privateip) {
                    mVrfOriginIp = ret.getString("publishIp");
                    mVrfTargetIp = ret.getString("privateIp");
                } else {
                    mVrfOriginIp = null;
                    mVrfTargetIp = null;
                }

            } else {
                mHasTurn = false;
                mTurnUri = null;
                mVrfOriginIp = null;
                mVrfTargetIp = null;
            }
        } catch (JSONException e) {
            mUIHandler.post(() -> {
                mEvents.onRoomLoadFailed(20000, "VRC auth response error: " + e.toString());
            });
            return;
        }

        // The Vru token is sent both in the query string and as the connection token.
        String query_url = String.format("%s/api/v2/users/%s?tenant_id=%s&token=%s", mVruUrl, mUserId, mTenantId, mVruToken);

        new AsyncHttpURLConnection("GET", query_url, mVruToken, null,  LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String error_message) {
                        Log.e(TAG, "VRC apply request failed: " + error_message);
                        mUIHandler.post(() -> {
                            mEvents.onRoomLoadFailed(code, "VRC query user failed");
                        });
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        queryUserResponse(response);
                    }
                }).send();
    }

    /**
     * Stores account and nickname from data, then fetches the room by event and tenant with
     * hasChildren=true.
     */
    private void queryUserResponse(String response) {
        Log.d(TAG, "Query user response: " + response);

        try {
            JSONObject root = new JSONObject(response);
            int result_code = root.getInt("code");
            if (result_code != 200) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Query user failed");
                });
                return;
            }

            if (root.isNull("data")) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Query user return null");
                });
                return;
            }

            JSONObject ret = root.getJSONObject("data");

            mAccount = ret.getString("account");
            mNickName = ret.getString("name");
        } catch (JSONException e) {
            mUIHandler.post(() -> {
                mEvents.onRoomLoadFailed(20000, "VRC query user response error: " + e.toString());
            });
            return;
        }

        String query_url = mVrcUrl + "/rms/v1/room/" + mEventId + "?tenant_id=" + mTenantId + "&hasChildren=true";

        new AsyncHttpURLConnection("GET", query_url, mVrcToken, null,  LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int code, String error_message) {
                Log.e(TAG, "VRC query room request failed: " + error_message);
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(code, "VRC query room failed");
                });
            }

            @Override
            public void onHttpComplete(String response) {
                queryRoomResponse(response);
            }
        }).send();
    }

    /**
     * Validates code and data like the earlier steps, then sends the same apply request as
     * appLoginResponse, so both entry paths meet in applyResponse.
     */
    private void queryRoomResponse(String response) {
        Log.d(TAG, "Query user response: " + response);

        try {
            JSONObject root = new JSONObject(response);
            int result_code = root.getInt("code");
            if (result_code != 200) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Query room failed");
                });
                return;
            }

            if (root.isNull("data")) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(result_code, "Query room return null");
                });
                return;
            }

            JSONObject ret = root.getJSONObject("data");
            // Translation settings are optional; keep the previous values when absent
            if (!ret.isNull("translateEnable") && !ret.isNull("translateLanguage")) {
                mTranslateEnable = ret.getBoolean("translateEnable");
                mTranslateLanguage = ret.getString("translateLanguage");
            }
        } catch (JSONException e) {
            mUIHandler.post(() -> {
                mEvents.onRoomLoadFailed(20000, "VRC query user response error: " + e.toString());
            });
            return;
        }

        JSONObject form = new JSONObject();
        MELVALINUtils.jsonPut(form, "tenant_id", mTenantId);

        String url = mVrcUrl + "/rms/v1/room/" + mEventId + "/apply";

        new AsyncHttpURLConnection("POST", url, mVrcToken, form.toString(), LOAD_TIMEOUT_MS, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(int code, String error_message) {
                Log.e(TAG, "VRC apply request failed: " + error_message);
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(code, "VRC apply failed");
                });
            }

            @Override
            public void onHttpComplete(String response) {
                applyResponse(response);
            }
        }).send();
    }

    /**
     * Leaves validation to VSRoomParam.parseParam and reports its code and text on failure; a body
     * that is not JSON gives 20001. On success it fills, from this loader's state, the fields
     * parseParam does not set. It then builds VSRoomSessionVRS and VSVrfClient from the same
     * parameters and posts all three to the listener.
     */
    private void applyResponse(String response) {
        try {
            JSONObject root      = new JSONObject(response);
            VSRoomParam room_param = new VSRoomParam(mVrcToken, root);

            if(!room_param.parseParam()) {
                mUIHandler.post(() -> {
                    mEvents.onRoomLoadFailed(room_param.parseErr(), room_param.parseErrDesc());
                });
                return;
            }

            // These come from earlier steps in the chain, not from the apply body.
            room_param.mVrcUrl = mVrcUrl;
            room_param.mTenantId = mTenantId;
            room_param.mEventId  = mEventId;
            room_param.mUserId   = mUserId;
            room_param.mHasTurn  = mHasTurn;
            room_param.mTurnUri  = mTurnUri;
            room_param.mVrfOriginIp  = mVrfOriginIp;
            room_param.mVrfTargetIp  = mVrfTargetIp;
            room_param.mUserAccount   = mAccount;
            room_param.mNickName      = mNickName;
            room_param.mTranslateEnable = mTranslateEnable;
            room_param.mTranslateLanguage = mTranslateLanguage;

            // Pre-increment, so the ids start at 1 rather than 0.
            VSRoomSession  room_session = new VSRoomSessionVRS(++mRoomSessionSeed, room_param);
            VSMediaSession media_client = new VSVrfClient(++mMediaSessionSeed, room_param);
            mUIHandler.post(() -> {
                mEvents.onRoomLoaded(room_session, media_client, room_param);
            });
        } catch (JSONException e) {
            mUIHandler.post(() -> {
                mEvents.onRoomLoadFailed(20001, "VRC apply response error: " + e.toString());
            });
        }
    }

    /**
     * Reads the whole stream as one UTF-8 string: the \A delimiter matches only at the start of
     * input, so next() returns everything. An empty stream gives "".
     */
    private static String drainStream(InputStream in) {
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
