/*
 * Holds everything a room needs after the apply call. parseParam fills server addresses, chat
 * credentials, room info, room number, SFU data and viewer settings from the apply response;
 * VSRoomLoaderVCast then sets the tenant, user, TURN and translation fields directly. On failure
 * parseParam leaves an error code and message, which parseErr and parseErrDesc return.
 */
package com.obdalix;

import org.json.JSONException;
import org.json.JSONObject;

public class VSRoomParam {
    public String    mVrcUrl;
    public String    mVrsUrl;
    public String    mVrxUrl;
    public String    mVrfUrl;
    public final String mVrcToken;
    public String    mStatsUrl;
    public String    mTenantId;
    public String    mEventId;
    public String    mUserId;
    public boolean   mHasTurn;
    public String    mTurnUri;
    public String    mVrfOriginIp;
    public String    mVrfTargetIp;
    public String    mUserAccount;
    public String    mNickName;
    /**
     * Stays null unless the apply response carries all five tx_chat_room keys.
     */
    public JSONObject mTxImParam;
    public JSONObject mRoomInfo;
    public int       mVrfRoom;
    public int       mRoomStatus;
    public JSONObject mSfuData;
    public int       mViewerStatus;
    public String    mViewerUrl;
    public String    mViewerInternalUrl;
    public boolean  mTranslateEnable;
    public String mTranslateLanguage;

    /**
     * Stay 0 and empty until parseParam fails.
     */
    public int       mErrCode;
    public String    mErrMsg;

    /**
     * The raw apply response this object parses.
     */
    public final JSONObject mApplyRet;


    public VSRoomParam(String vrcToken, JSONObject room_ret) {
        mVrcToken = vrcToken;
        mApplyRet = room_ret;

        mErrCode  = 0;
        mErrMsg   = "";
    }

    public int parseErr() {
        return mErrCode;
    }
    public String parseErrDesc() {
        return mErrMsg;
    }

    /**
     * Returns true only when every required value is present. The server code must be 200. It then
     * reads data, additional, scheduleConfig, custom, room, room_status, sfuData and the viewer
     * fields in that order, and the first missing or mistyped key throws and is reported as 20010.
     * Fields read before a failure keep their values.
     */
    public boolean parseParam() {
        try {
            int result_code = mApplyRet.getInt("code");
            if (result_code != 200) {
                mErrMsg = "Room Apply fail code = " + result_code;
                mErrCode = result_code;
                return false;
            }

            JSONObject ret = mApplyRet.getJSONObject("data");
            if (ret == null) {
                mErrMsg = "Room Apply return no data";
                mErrCode = 20011;
                return false;
            }

            JSONObject room_addi = ret.getJSONObject("additional");
            if (room_addi == null) {
                mErrMsg = "Room Apply return no room additional data";
                mErrCode = 20012;
                return false;
            }

            JSONObject schedule_config = room_addi.getJSONObject("scheduleConfig");
            if (schedule_config != null) {
                mVrsUrl   = schedule_config.getString("rtc_vrs_address");
                mVrxUrl   = schedule_config.getString("rtc_vrx_address");
                mVrfUrl   = schedule_config.getString("rtc_vsf_address");
                mStatsUrl = schedule_config.getString("rtc_stats_address");

                // Copies the chat keys under new names: aid to appid, sid to secretid, u to
                // userSig, a2 to a2, and tid to tid. If any of the five is absent, the whole block
                // is skipped.
                if(room_addi.has("tx_chat_room_aid") && room_addi.has("tx_chat_room_sid") &&
                        room_addi.has("tx_chat_room_u") && room_addi.has("tx_chat_room_a2") &&
                        room_addi.has("tx_chat_room_tid")) {
                    mTxImParam = new JSONObject();
                    mTxImParam.put("appid", room_addi.getInt("tx_chat_room_aid"));
                    mTxImParam.put("secretid", room_addi.getString("tx_chat_room_sid"));
                    mTxImParam.put("userSig", room_addi.getString("tx_chat_room_u"));
                    mTxImParam.put("tid", room_addi.getString("tx_chat_room_tid"));
                    mTxImParam.put("a2", room_addi.getString("tx_chat_room_a2"));
                }

                // custom holds a JSON string that is parsed into mRoomInfo. An empty string gives
                // 20013; malformed text throws and gives 20010.
                String roomData = ret.getString("custom");
                if ((roomData == null) || (roomData.length() == 0)) {
                    mErrMsg = "Room Apply return no room custom data";
                    mErrCode = 20013;
                    return false;
                }
                mRoomInfo = new JSONObject(roomData);

                mVrfRoom = ret.getInt("room");
                // A room number of 0 is rejected with 20014.
                if (mVrfRoom == 0) {
                    mErrMsg = "Room Apply return room 0";
                    mErrCode = 20014;
                    return false;
                }
                mRoomStatus = ret.getInt("room_status");

                mSfuData   = ret.getJSONObject("sfuData");
                if (mSfuData == null) {
                    mErrMsg = "Room Apply return no sfu data";
                    mErrCode = 20015;
                    return false;
                }

                mViewerStatus = ret.getInt("viewer_status");
                mViewerUrl    = ret.getString("viewer_url");
                mViewerInternalUrl    = ret.getString("viewer_internal_url");
            } else {
                mErrMsg = "Miss RTC Url config";
                mErrCode = 20016;
                return false;
            }
        } catch (JSONException e) {
            mErrMsg = "Room JSON parsing error: " + e.toString();
            mErrCode = 20010;
            return false;
        }

        return true;
    }

    /**
     * Joins the tenant and event ids with an underscore, so "t1" and "e9" give "t1_e9". Both are
     * set by the loader after parsing, not by parseParam.
     */
    public String ilsRoom() {
        String ilsroom = mTenantId + "_" + mEventId;
        return ilsroom;
    }
}
