package net.request;

/** A request whose answer is read as raw bytes. */
public class ByteRequest extends HttpRequest {

    public ByteRequest(String url) {
        super(url);
    }
}
