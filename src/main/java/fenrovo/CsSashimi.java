package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of a packet: its command and sequence number, the push it answers (refSeqNo and pushInfo), its data
 * (a JCE struct, or with dataType 1 an HTTP body whose SharkHttpParams are in header), and extra values.
 */
public final class CsSashimi extends JceStruct {
    public int cmd = 0;
    public int seqNo = 0;
    public int refSeqNo = 0;
    public byte[] data = null;
    public byte[] header = null;
    public int dataType = 0;
    public Map<String, String> extra = null;
    public PushAckInfo pushInfo = null;

    static Map<String, String> cache_extra = new HashMap<>();
    static PushAckInfo cache_pushInfo = new PushAckInfo();

    static {
        cache_extra.put("", "");
    }

    @Override
    public JceStruct newInit() {
        return new CsSashimi();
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
    }
}
