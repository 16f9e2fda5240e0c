/*
 * Stand-in for the TVK video SDK (com.tencent.qqlive.tvkplayer, a closed native player that cannot be had here):
 * only the members the app calls.
 */
package com.tencent.qqlive.tvkplayer.plugin;

/** The player's internal event ids. */
public final class TVKEventId {
    private TVKEventId() {
    }

    /** The event's printable name; the stand-in has no name table, so the id itself. */
    public static String stringDefine(int eventId) {
        return String.valueOf(eventId);
    }
}
