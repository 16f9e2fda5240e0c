/*
 * Abstract HTTP transport: one method delivers an HttpResponse and the other raw bytes, each
 * through a callback.
 */
package request;

import net.jalvovia.HttpResponse;
import net.request.ByteRequest;
import net.request.Callback;
import net.request.HttpRequest;

public abstract class RequestHandler {
    public abstract void request(HttpRequest url, Callback<HttpResponse> callback);
    public abstract void requestBytes(ByteRequest rep, Callback<byte[]> callback);
}
