/*
 * send queues sendHttpMessage on a shared cached pool, so requests run in parallel and callbacks
 * fire on pool threads. Each request writes the optional body with a fixed length, reads the
 * status, and reads the body only on 200. Every IOException, a timeout included, becomes an
 * onHttpError with its own code.
 */
package com.obdalix.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP request on a background thread, answered through {@link AsyncHttpEvents}: the body of a 200
 * reply, or an error with the HTTP status, {@link #ERROR_TIMEOUT} when the read timed out locally, or
 * {@link #ERROR_IO} when the server could not be reached.
 */
public class AsyncHttpURLConnection {
    /**
     * Negative codes cannot collide with HTTP statuses.
     */
    public static final int ERROR_IO = -1;
    public static final int ERROR_TIMEOUT = -2;

    /**
     * Shared by all instances. Threads are created on demand and reused, with no upper limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface AsyncHttpEvents {
        void onHttpError(int code, String errorMessage);

        void onHttpComplete(String response);
    }

    private final String method;
    private final String url;
    private final String token;
    private final String body;
    private final int timeoutMs;
    private final AsyncHttpEvents events;

    /** A token, when given, goes in the Authorization header; a body is sent as JSON. */
    public AsyncHttpURLConnection(String method, String url, String token, String body, int timeoutMs,
                                  AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.token = token;
        this.body = body;
        this.timeoutMs = timeoutMs;
        this.events = events;
    }

    public void send() {
        // Returns at once; nothing is sent on the calling thread.
        EXECUTOR.execute(this::sendHttpMessage);
    }

    private void sendHttpMessage() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            // The same timeout bounds the connect and each read separately, so a whole request can
            // take longer than timeoutMs.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            if (token != null) {
                // The token is sent exactly as given, with no scheme prefix added.
                connection.setRequestProperty("Authorization", token);
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // The length is the UTF-8 byte count, not body.length(). Example: "é" is 1 char
                // but 2 bytes.
                connection.setFixedLengthStreamingMode(bytes.length);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // getResponseCode sends the request if nothing has sent it yet, which is the case when
            // there is no body.
            int status = connection.getResponseCode();
            // Every other status, 201 or 204 included, is reported as an error carrying that
            // status, and no body is read.
            if (status != HttpURLConnection.HTTP_OK) {
                events.onHttpError(status, "Non-200 response to " + method + " " + url + ": " + status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                events.onHttpComplete(read(in));
            }
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException is an IOException, so this clause must come first to give
            // timeouts their own code.
            events.onHttpError(ERROR_TIMEOUT, "HTTP " + method + " to " + url + " timeout");
        } catch (IOException e) {
            events.onHttpError(ERROR_IO, "HTTP " + method + " to " + url + " error: " + e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on success, on an error status and on an exception alike.
                connection.disconnect();
            }
        }
    }

    /**
     * Package-private so that VSHttpClient can reuse it.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Decodes as UTF-8, whatever charset the server declared.
        return out.toString("UTF-8");
    }
}
