/*
 * Pairs an HTTP answer's body bytes (tag 0) with its HttpRespEntity head (tag 1) in one JCE
 * struct; either one may be absent when writing or reading.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** An HTTP answer carried by the transport: the body and its head. */
public final class HttpRespHolder extends JceStruct {
    public byte[] data = null;
    public HttpRespEntity entity = null;

    /**
     * A sample instance that tells readFrom which struct type tag 1 decodes into.
     */
    static HttpRespEntity cache_entity = new HttpRespEntity();

    @Override
    public JceStruct newInit() {
        return new HttpRespHolder();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (data != null) {
            os.write(data, 0);
        }
        if (entity != null) {
            os.write(entity, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        data = is.read(data, 0, false);
        entity = (HttpRespEntity) is.read(cache_entity, 1, false);
    }
}
