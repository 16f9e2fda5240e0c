package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** One request as a handler sees it: path, query and form parameters, JSON body, headers. */
public final class Call {
    private final RecordedRequest request;
    private final byte[] bytes;
    private final String body;
    private final Map<String, String> params = new LinkedHashMap<>();

    Call(RecordedRequest request) {
        this.request = request;
        this.bytes = request.getBody().readByteArray();
        this.body = new String(bytes, StandardCharsets.UTF_8);
        HttpUrl url = request.getRequestUrl();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
        }
        String type = request.getHeader("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    public String method() {
        return request.getMethod();
    }

    /**
     * The path without the leading '/' and without the query; repeated '/' count as one (the app joins its base
     * addresses, which the settings give with a trailing '/', to paths that start with '/').
     */
    public String path() {
        HttpUrl url = request.getRequestUrl();
        String path = (url != null ? url.encodedPath() : request.getPath()).replaceAll("/{2,}", "/");
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public Map<String, String> params() {
        return params;
    }

    public String header(String name) {
        return request.getHeader(name);
    }

    public String body() {
        return body;
    }

    /** The body as sent (uploads). */
    public byte[] bytes() {
        return bytes;
    }

    /** The body parsed as JSON (null when empty). */
    public JsonElement json() {
        return body.isEmpty() ? null : JsonParser.parseString(body);
    }

    public RecordedRequest raw() {
        return request;
    }
}
