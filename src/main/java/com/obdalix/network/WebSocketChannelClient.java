/*
 * Wraps one OkHttp WebSocket for room signalling and reposts each of its four listener callbacks
 * onto the given Handler, so state changes and WebSocketChannelEvents calls happen on that
 * handler's thread. The state moves from NEW to CONNECTED on open, callers may set JOINED through
 * setState, and close or failure move it to CLOSED or ERROR. connect works only from NEW, while
 * send and join work only from CONNECTED or JOINED. disconnect sets CLOSED first, which silences
 * the close and failure events that follow it.
 */
package com.obdalix.network;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room's signalling WebSocket. Its events reach {@link WebSocketChannelEvents} on the given
 * handler's thread, the thread the room session runs on.
 */
public class WebSocketChannelClient {
    private static final String TAG = "WSChannelClient";

    /**
     * JOINED is never set inside this class; callers move the state there through setState, and
     * send accepts it just like CONNECTED.
     */
    public enum WebSocketConnectionState { NEW, CONNECTED, JOINED, CLOSED, ERROR }

    public interface WebSocketChannelEvents {
        void onWebSocketConnected();

        void onWebSocketMessage(String message);

        void onWebSocketClose();

        void onWebSocketError(String description);
    }

    /**
     * One client is shared by all instances; the 20-second ping interval makes OkHttp ping the
     * server, so a silent connection ends in onFailure instead of hanging.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build();

    private final Handler handler;
    private final WebSocketChannelEvents events;
    /**
     * volatile because it is written both in handler-posted runnables and by setState and
     * disconnect on whatever thread calls them.
     */
    private volatile WebSocketConnectionState state = WebSocketConnectionState.NEW;
    /**
     * Set by connect and cleared by disconnect; send checks it for null, so sending before connect
     * or after disconnect only logs.
     */
    private WebSocket ws;

    public WebSocketChannelClient(Handler handler, WebSocketChannelEvents events) {
        this.handler = handler;
        this.events = events;
    }

    public WebSocketConnectionState getState() {
        return state;
    }

    public void setState(WebSocketConnectionState state) {
        this.state = state;
    }

    public void connect(String url) {
        // A client connects once: after any state change, including CLOSED or ERROR, connect only
        // logs unless setState puts NEW back.
        if (state != WebSocketConnectionState.NEW) {
            Log.e(TAG, "WebSocket is already connected.");
            return;
        }
        ws = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // OkHttp calls the listener on its own threads; posting keeps state writes and
                // event calls on the handler's thread, in arrival order.
                handler.post(() -> {
                    state = WebSocketConnectionState.CONNECTED;
                    events.onWebSocketConnected();
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handler.post(() -> {
                    // Messages that arrive before the posted onOpen has run, or after close,
                    // failure or disconnect, are dropped.
                    if (state == WebSocketConnectionState.CONNECTED || state == WebSocketConnectionState.JOINED) {
                        events.onWebSocketMessage(text);
                    }
                });
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                handler.post(() -> {
                    // Close is reported once; if disconnect already set CLOSED, the close it asked
                    // for stays silent.
                    if (state != WebSocketConnectionState.CLOSED) {
                        state = WebSocketConnectionState.CLOSED;
                        events.onWebSocketClose();
                    }
                });
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                handler.post(() -> {
                    // A failure after a close, or a second failure, is not reported; a null
                    // exception message reaches the listener as the text "null" through
                    // String.valueOf.
                    if (state != WebSocketConnectionState.ERROR && state != WebSocketConnectionState.CLOSED) {
                        state = WebSocketConnectionState.ERROR;
                        events.onWebSocketError(String.valueOf(t.getMessage()));
                    }
                });
            }
        });
    }

    /** Asks to join the room: {"type":"join","roomId":..,"clientId":..,"data":..}. */
    public void join(String roomId, String clientId, JSONObject data) {
        JSONObject root = new JSONObject();
        try {
            root.put("type", "join");
            root.put("roomId", roomId);
            root.put("clientId", clientId);
            root.put("data", data);
        } catch (JSONException e) {
            // This error is delivered directly on the caller's thread rather than posted to the
            // handler.
            events.onWebSocketError("join: " + e.getMessage());
            return;
        }
        send(root);
    }

    public void send(JSONObject message) {
        // Sending while NEW, CLOSED or ERROR drops the message with only a log line; no error
        // event reaches the listener.
        if (ws == null || (state != WebSocketConnectionState.CONNECTED && state != WebSocketConnectionState.JOINED)) {
            Log.e(TAG, "WebSocket send() in state " + state);
            return;
        }
        ws.send(message.toString());
    }

    /** Closes the socket; no close event is reported for a close asked for here. */
    public void disconnect(boolean waitForComplete) {
        // CLOSED is set before close() so the onClosed or onFailure posts that follow see CLOSED
        // and report nothing.
        state = WebSocketConnectionState.CLOSED;
        if (ws != null) {
            // 1000 is the WebSocket normal-closure code; clearing the reference makes later send
            // calls log and return.
            ws.close(1000, "bye");
            ws = null;
        }
    }
}
