package net.request;

import java.util.HashMap;
import java.util.Map;

/** A request to a URL, with its method, headers and body. */
public class HttpRequest {
    public String url;
    public String method = "GET";
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;

    public HttpRequest(String url) {
        this.url = url;
    }
}
