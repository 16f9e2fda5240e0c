package com.renvatro.comment.model;

/**
 * The end of the video was called back
 */
public class EndedEventInfo {
    /**
     * Additional components
     */
    public String event_id;
    public String nick;
    public String avater;
    /**
     * Text
     */
    public String text;

    /**
     * Stores the four values exactly as given, with no checks, so any of them may be null.
     */
    public EndedEventInfo(String event_id, String nick, String avater, String text) {
        this.event_id = event_id;
        this.nick = nick;
        this.avater = avater;
        this.text = text;
    }

}
