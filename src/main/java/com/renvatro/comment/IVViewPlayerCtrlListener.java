package com.renvatro.comment;

/**
 * The state values are the ViewState strings INITED and RELEASE.
 */
public interface IVViewPlayerCtrlListener {
    /**
     * 播放器状态变化
     *
     * @param state {@link ViewState#INITED}
     *              {@link ViewState#RELEASE}
     */
    default void onPlayerCtrlStatusChanged(String state) {
    }
}
