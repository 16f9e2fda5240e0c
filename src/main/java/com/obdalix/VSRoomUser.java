/*
 * Represents one room member as plain strings, parsed from a presence JSON object or built
 * locally. Mic and camera states are stored as "on" or "off" text and turned into booleans by
 * muted() and blind(). Custom data stays a JSON string until custom_obj parses it. copyUserMap and
 * the copy constructor make snapshots, and same() compares two members field by field.
 */
package com.obdalix;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VSRoomUser {
    String userId;
    String clientId;
    String sessionId;
    String roomId;
    String muted;
    String blind;
    String streamId;
    String shareStreamId;
    String customData;

    /**
     * Needs all nine keys, storing coursewareStreamId as the share stream and custom as the custom
     * data. If any key is missing it returns null, so callers must check the result.
     */
    public static VSRoomUser buildFromJson(JSONObject presence) {
        VSRoomUser user_info = new VSRoomUser();

        try {
            user_info.userId        = presence.getString("userId");
            user_info.clientId      = presence.getString("clientId");
            user_info.sessionId     = presence.getString("sessionId");
            user_info.roomId        = presence.getString("roomId");
            user_info.blind         = presence.getString("blind");
            user_info.muted         = presence.getString("muted");
            user_info.streamId      = presence.getString("streamId");
            user_info.shareStreamId = presence.getString("coursewareStreamId");
            user_info.customData    = presence.getString("custom");

        } catch (JSONException e) {
            e.printStackTrace();
            user_info = null;
        }

        return user_info;
    }

    /**
     * Keys each copy by its userId rather than by the source key. An entry whose key differs from
     * its userId moves to the new key, and two entries with the same userId collapse into one.
     */
    public static Map<String, VSRoomUser> copyUserMap(Map<String, VSRoomUser> map) {
        Map<String, VSRoomUser> copy_map = new HashMap<>();
        for(String user_id: map.keySet()) {
            VSRoomUser org_user  = map.get(user_id);
            VSRoomUser copy_user = new VSRoomUser(org_user);
            copy_map.put(copy_user.userId, copy_user);
        }

        return copy_map;
    }

    /**
     * Starts with mic and camera set from the flags and empty session, room and stream ids.
     */
    public VSRoomUser(String user_id, String client_id,  boolean muted_on, boolean blind_on, String custom) {
        userId    = user_id;
        clientId  = client_id;
        sessionId = "";
        roomId    = "";
        muted     = muted_on ? "on" : "off";
        blind     = blind_on ? "on" : "off";
        streamId  = "";
        shareStreamId = "";
        customData = custom;
    }

    /**
     * Defaults to mic and camera "off" and custom data "{}", so custom_obj gives an empty object.
     */
    public VSRoomUser() {
        userId        = "";
        clientId      = "";
        sessionId     = "";
        roomId        = "";
        muted         = "off";
        blind         = "off";
        streamId      = "";
        shareStreamId = "";
        customData    = "{}";
    }

    /**
     * Copying the references is enough here because the fields are immutable strings.
     */
    public VSRoomUser(VSRoomUser other) {
        userId    = other.userId;
        clientId  = other.clientId;
        sessionId = other.sessionId;
        roomId    = other.roomId;
        muted     = other.muted;
        blind     = other.blind;
        streamId  = other.streamId;
        shareStreamId = other.shareStreamId;
        customData = other.customData;
    }

    public String user_id() { return userId; }
    public String client_id() { return clientId; }
    public String session_id() { return sessionId; }

    /**
     * True only for "on" in any letter case; "off" or any other text gives false.
     */
    public boolean muted() {
        String mic_status = muted;
        return mic_status.equalsIgnoreCase("on") ? true:false;
    }

    public boolean blind() {
        String cam_status = blind;
        return cam_status.equalsIgnoreCase("on") ? true : false;
    }

    /**
     * Returns null when customData is not valid JSON; the exception is only printed.
     */
    public JSONObject custom_obj() {
        JSONObject obj = null;
        try {
            obj = new JSONObject(customData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * An id of two characters or fewer counts as no stream: "" or "ab" give false, "abc" gives
     * true.
     */
    public boolean has_stream() {
        return (streamId != null) && (streamId.length() > 2);
    }
    public String stream_id() { return streamId; }

    public boolean has_share_stream() {
        return (shareStreamId != null) && (shareStreamId.length() > 2);
    }
    public String share_stream_id() { return shareStreamId; }

    /**
     * Compares all nine fields case-insensitively and returns false at the first difference.
     */
    public boolean same(VSRoomUser other) {
        if(!userId.equalsIgnoreCase(other.userId)) return false;
        if(!clientId.equalsIgnoreCase(other.clientId)) return false;
        if(!sessionId.equalsIgnoreCase(other.sessionId)) return false;
        if(!roomId.equalsIgnoreCase(other.roomId)) return false;
        if(!blind.equalsIgnoreCase(other.blind)) return false;
        if(!muted.equalsIgnoreCase(other.muted)) return false;
        if(!streamId.equalsIgnoreCase(other.streamId)) return false;
        if(!shareStreamId.equalsIgnoreCase(other.shareStreamId)) return false;
        if(!customData.equalsIgnoreCase(other.customData)) return false;
        return true;
    }
}
