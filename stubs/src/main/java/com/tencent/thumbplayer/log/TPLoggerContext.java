/*
 * Stand-in for the ThumbPlayer SDK under the TVK player (a closed native player that cannot be had here): only the
 * members the app calls.
 */
package com.tencent.thumbplayer.log;

/** The tags the player prefixes its log lines with. */
public class TPLoggerContext {
    private final String prefix;
    private final String sessionId;
    private final String sequence;
    private final String tag;

    public TPLoggerContext(String prefix, String sessionId, String sequence, String tag) {
        this.prefix = prefix;
        this.sessionId = sessionId;
        this.sequence = sequence;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return prefix + "[" + sessionId + "][" + sequence + "][" + tag + "]";
    }
}
