/*
 * Declares hooks for a custom player control bar. Every method is an empty default, so an
 * implementation overrides only the visibility, volume, speed, event, pause and playback-state
 * changes it needs.
 */
package com.renvatro.comment;

public interface IVViewCustomPlayerCtrlImpl {
    default void playerCtrlVisible(boolean visible) {
    }

    default void onVolume(float volume) {

    }

    default void onSpeed(float speed) {

    }

    default void onEventIn() {

    }

    default void onEventOut() {

    }

    default void onPassivePauseIn(boolean isDraging) {

    }

    default void onPlay(Object p) {

    }

    default void onPause() {

    }

    default void onError(int type, String error, Object p) {

    }

    default void onBuffer() {

    }

    default void onBufferEnd() {

    }

    default void onReady() {

    }

    default void onEnd() {

    }

    default void onIdle() {

    }
}
