/*
 * Encodes an HTTP answer's headers (tag 0) and status code (tag 1) in JCE form, so the transport
 * can carry them beside the body.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** The head of an HTTP answer carried by the transport: its headers and status. */
public final class HttpRespEntity extends JceStruct {
    public Map<String, String> header = null;
    public int httpCode = 0;

    /**
     * The single empty entry tells readFrom that tag 0 decodes as a String-to-String map.
     */
    static Map<String, String> cache_header = new HashMap<>();

    static {
        cache_header.put("", "");
    }

    @Override
    public JceStruct newInit() {
        return new HttpRespEntity();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (header != null) {
            os.write(header, 0);
        }
        // The status is written even when it is 0, while a null header map is left out.
        os.write(httpCode, 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        header = (Map<String, String>) is.read(cache_header, 0, false);
        httpCode = is.read(httpCode, 1, false);
    }
}
