/* Stand-in for the WebRTC Android engine (org.webrtc, a native media engine that cannot run here): only the members the app calls. */
package org.webrtc;

import java.nio.ByteBuffer;

/** Opens once its peer connection has both descriptions; the messages it sends reach no real peer. */
public class DataChannel {
    public static class Init {
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private volatile State state = State.CONNECTING;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public State state() {
        return state;
    }

    void setState(State newState) {
        if (state != newState) {
            state = newState;
            if (observer != null) {
                observer.onStateChange();
            }
        }
    }

    public boolean send(Buffer buffer) {
        return state == State.OPEN;
    }

    public void close() {
        setState(State.CLOSED);
    }

    public void dispose() {
        observer = null;
    }
}
