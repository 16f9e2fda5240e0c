/*
 * A JCE struct carried on tags 0 (params), 1 (body bytes) and 2 (HTTP status), which writeTo and
 * readFrom encode and decode.
 */
package com.tencent.tmf.shark.api;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import fenrovo.SharkHttpParams;

/** An HTTP request or answer carried by the transport: the API name and headers, the body, the HTTP status. */
public final class SharkHttpEntity extends JceStruct {
    public SharkHttpParams params = null;
    public byte[] data = null;
    public int httpCode = 0;

    /**
     * A shared prototype that tells the reader which type to decode tag 0 into.
     */
    static SharkHttpParams cache_params = new SharkHttpParams();

    @Override
    public JceStruct newInit() {
        return new SharkHttpEntity();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null params or body is skipped on write, while the status is always written.
        if (params != null) {
            os.write(params, 0);
        }
        if (data != null) {
            os.write(data, 1);
        }
        os.write(httpCode, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each tag is read with required set to false, so a packet without it does not fail.
        params = (SharkHttpParams) is.read(cache_params, 0, false);
        data = is.read(data, 1, false);
        httpCode = is.read(httpCode, 2, false);
    }
}
