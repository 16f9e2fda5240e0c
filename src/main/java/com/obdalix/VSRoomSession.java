/*
 * Declares the contract for a joined room. A caller joins with a RoomSessionEvents listener, then
 * reads members and state or pushes updates for itself, for other members and for the room.
 * VSRoomLoaderVCast builds instances as VSRoomSessionVRS from a sequence number and the loaded
 * VSRoomParam.
 */
package com.obdalix;

import java.util.List;

import org.json.JSONObject;

public interface VSRoomSession {
    /**
     * Values reported through onSessionState and returned by state().
     */
    public enum RoomSessionState {
        RS_IDLE,
        RS_CONNECTING,
        RS_CONNECTED,
        RS_FAILED,
        RS_INVALID
    }

    /**
     * Every callback except onAppMessage carries the int handle of the session it comes from.
     * onMemberUpdate receives both the previous and the new member record.
     */
    public interface RoomSessionEvents {
        void onSessionCreate(int handle, VSRoomParam room_param);
        void onSessionDestroy(int handle);

        void onSessionState(int handle, RoomSessionState new_state);

        void onMemberJoin(int handle, VSRoomUser user_info);
        void onMemberLeave(int handle, VSRoomUser user_info);
        void onMemberUpdate(int handle, VSRoomUser old_info, VSRoomUser new_info);

        void onSessionInfoUpdate(int handle, VSRoomUser new_info);
        void onRoomInfoUpdate(int handle, JSONObject new_info);


        void onAppMessage(int event_name, String event_data);
    }

    void joinRoom(JSONObject extend_data, RoomSessionEvents events);

    void leaveRoom();

    String lastError();

    int handle();

    String roomId();

    String myUserId();

    VSRoomUser myInfo();

    /**
     * Members are VSRoomUser records; getMember looks one up by user id.
     */
    List<VSRoomUser> memberList();

    RoomSessionState state();

    JSONObject roomInfo();

    void updateNickName(String name);

    void updateStream(String cam_stream, String scrn_stream);

    void updateMicState(boolean mute);

    void updateCameraState(boolean disable);

    VSRoomUser getMember(String user_id);

    void updateMemberMicState(String user_id, boolean off);

    void updateMemberCameraState(String user_id, boolean off);

    void updateCustomInternalData(JSONObject data);

    void updateCustomExtendData(JSONObject data);

    void updateMemberCustomInternalData(String user_id, JSONObject data);

    void updateMemberCustomExtendData(String user_id, JSONObject data);

    void updateRoomInfo(JSONObject room_info);

    void kickUser(String client_id);

    void dispatchMessage(String client_id, String msg);

    /**
     * Overload that takes the user id and nick name explicitly instead of from the room
     * parameters.
     */
    void joinRoom(String user_id, String nick_name, JSONObject extend_data, RoomSessionEvents events);
}
