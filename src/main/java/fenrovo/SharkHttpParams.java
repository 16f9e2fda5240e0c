/*
 * Serializes an HTTP call's API name as tag 0 and its header map as tag 1 in a Jce struct. Null
 * fields are left out when writing, and both tags are optional when reading.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/** The head of an HTTP request carried by the transport: the API it calls and its headers. */
public class SharkHttpParams extends JceStruct {
    public String apiName = "";
    public Map<String, String> header = null;

    static Map<String, String> cache_header = new HashMap<>();

    static {
        // The single empty entry is the prototype that Jce reads against to know the map holds
        // text keys and values. One static copy is shared by every read.
        cache_header.put("", "");
    }

    @Override
    public JceStruct newInit() {
        return new SharkHttpParams();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (apiName != null) {
            os.write(apiName, 0);
        }
        if (header != null) {
            os.write(header, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        apiName = is.readString(0, false);
        header = (Map<String, String>) is.read(cache_header, 1, false);
    }
}
