/* Small replacement for loopj android-async-http 1.4 (not served): GET requests, called members only. */
package com.loopj.android.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

/** Runs each request on a background thread; 2xx replies go to onSuccess, the rest to onFailure. */
public class AsyncHttpClient {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 10_000;

    public void get(String url, AsyncHttpResponseHandler responseHandler) {
        responseHandler.setRequestURI(URI.create(url));
        // Each request is tried once here, while loopj retries a failed request a few times by
        // default.
        POOL.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                int status = connection.getResponseCode();
                Header[] headers = headers(connection.getHeaderFields());
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                byte[] body = in == null ? new byte[0] : readAll(in);
                if (status >= 200 && status < 300) {
                    responseHandler.deliver(() -> responseHandler.onSuccess(status, headers, body));
                } else {
                    // loopj reports a reply of 300 or more with an HttpResponseException that
                    // holds the status and reason phrase, while this stub passes a plain
                    // IOException.
                    IOException error = new IOException("HTTP " + status);
                    responseHandler.deliver(() -> responseHandler.onFailure(status, headers, body, error));
                }
            } catch (IOException e) {
                responseHandler.deliver(() -> responseHandler.onFailure(0, null, null, e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    private static Header[] headers(Map<String, List<String>> fields) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() == null) {
                continue;
            }
            for (String value : field.getValue()) {
                headers.add(new Header() {
                    @Override
                    public String getName() {
                        return field.getKey();
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }
                });
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
