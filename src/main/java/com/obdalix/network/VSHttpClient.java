/*
 * postCall and getCall both delegate to call, which runs on the caller's thread and blocks until a
 * reply or a timeout. The reply body is appended to the caller's StringBuffer. Every failure,
 * whether a non-200 status, a timeout or an IO error, gives false with no cause reported.
 */
package com.obdalix.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Blocking HTTP calls of the room signalling thread; true with the reply body in resp when the server answered 200. */
public final class VSHttpClient {
    /**
     * The class is not instantiated; only its static methods are used.
     */
    private VSHttpClient() {
    }

    public static boolean postCall(String url, String headerName, String headerValue, JSONObject body,
                                   StringBuffer resp, int timeoutSec) {
        // A null body sends a POST with no body and no Content-Type.
        return call("POST", url, headerName, headerValue, body == null ? null : body.toString(), resp, timeoutSec);
    }

    public static boolean getCall(String url, String headerName, String headerValue, StringBuffer resp,
                                  int timeoutSec) {
        return call("GET", url, headerName, headerValue, null, resp, timeoutSec);
    }

    private static boolean call(String method, String url, String headerName, String headerValue, String body,
                                StringBuffer resp, int timeoutSec) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // timeoutSec is in seconds. Example: 5 gives 5000 ms for the connect and again for
            // each read.
            connection.setConnectTimeout(timeoutSec * 1000);
            connection.setReadTimeout(timeoutSec * 1000);
            // The header is set only when both name and value are given.
            if (headerName != null && headerValue != null) {
                connection.setRequestProperty(headerName, headerValue);
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // No fixed length is set here, unlike in AsyncHttpURLConnection.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            // On any status other than 200, resp is left untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // Appends to resp, so a reused buffer keeps its earlier content.
                resp.append(AsyncHttpURLConnection.read(in));
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
