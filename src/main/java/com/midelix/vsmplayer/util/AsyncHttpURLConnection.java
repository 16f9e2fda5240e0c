/*
 * Passes every argument through to the signalling client's request class and forwards its two
 * events to the listener. The numeric error code is dropped on the way: that code is either an
 * HTTP status or the wrapped class's local timeout or IO constant.
 */
package com.midelix.vsmplayer.util;

/**
 * The player's HTTP request: the signalling client's {@link com.obdalix.network.AsyncHttpURLConnection},
 * reporting an error by its message alone.
 */
public class AsyncHttpURLConnection {
    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final com.obdalix.network.AsyncHttpURLConnection connection;

    public AsyncHttpURLConnection(String method, String url, String token, String body, int timeoutMs,
                                  AsyncHttpEvents events) {
        connection = new com.obdalix.network.AsyncHttpURLConnection(method, url, token, body, timeoutMs,
                new com.obdalix.network.AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(int code, String errorMessage) {
                        // Because the code is dropped, a timeout can be told from a bad status
                        // only by the message text.
                        events.onHttpError(errorMessage);
                    }

                    @Override
                    public void onHttpComplete(String response) {
                        events.onHttpComplete(response);
                    }
                });
    }

    public void send() {
        // Callbacks arrive on the wrapped request's pool thread, not on the caller's thread.
        connection.send();
    }
}
