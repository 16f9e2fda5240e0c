package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One item of an answer packet: an answer to a request (refSeqNo names the request), a push (pushInfo holds its id)
 * or a gift (neither); with the server's result codes, its data (a JCE struct, or with dataType 1 an HTTP body whose
 * HttpRespEntity is in header) and extra values.
 */
public final class ScSashimi extends JceStruct {
    public int cmd = 0;
    public int seqNo = 0;
    public int refSeqNo = 0;
    public byte[] data = null;
    public byte[] header = null;
    public int dataType = 0;
    public int retCode = 0;
    public int dataRetCode = 0;
    public Map<String, String> extra = null;
    public PushAckInfo pushInfo = null;

    static Map<String, String> cache_extra = new HashMap<>();
    static PushAckInfo cache_pushInfo = new PushAckInfo();

    static {
        cache_extra.put("", "");
    }

    @Override
    public JceStruct newInit() {
        return new ScSashimi();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmd, 0);
        os.write(seqNo, 1);
        os.write(refSeqNo, 2);
        if (data != null) {
            os.write(data, 3);
        }
        if (header != null) {
            os.write(header, 4);
        }
        os.write(dataType, 5);
        if (extra != null) {
            os.write(extra, 6);
        }
        if (pushInfo != null) {
            os.write(pushInfo, 7);
        }
        os.write(retCode, 8);
        os.write(dataRetCode, 9);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        cmd = is.read(cmd, 0, true);
        seqNo = is.read(seqNo, 1, false);
        refSeqNo = is.read(refSeqNo, 2, false);
        data = is.read(data, 3, false);
        header = is.read(header, 4, false);
        dataType = is.read(dataType, 5, false);
        extra = (Map<String, String>) is.read(cache_extra, 6, false);
        pushInfo = (PushAckInfo) is.read(cache_pushInfo, 7, false);
        retCode = is.read(retCode, 8, false);
        dataRetCode = is.read(dataRetCode, 9, false);
    }
}
