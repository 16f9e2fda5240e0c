package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The clear head of a request packet: device GUID, protocol version, packet cipher, sequence numbers, session, HMAC of the body, and whether the body is compressed (flag bit 1). */
public final class CsSharkHead extends JceStruct {
    public String guid = "";
    public int sharkVer = 0;
    public int encryptedType = 0;
    public int seqNo = 0;
    public int refSeqNo = 0;
    public String sessionId = "";
    public String sign = "";
    public int flag = 0;

    @Override
    public JceStruct newInit() {
        return new CsSharkHead();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (guid != null) {
            os.write(guid, 0);
        }
        os.write(sharkVer, 1);
        os.write(encryptedType, 2);
        os.write(seqNo, 3);
        os.write(refSeqNo, 4);
        if (sessionId != null) {
            os.write(sessionId, 5);
        }
        if (sign != null) {
            os.write(sign, 6);
        }
        os.write(flag, 7);
    }

    @Override
    public void readFrom(JceInputStream is) {
        guid = is.readString(0, false);
        sharkVer = is.read(sharkVer, 1, false);
        encryptedType = is.read(encryptedType, 2, false);
        seqNo = is.read(seqNo, 3, false);
        refSeqNo = is.read(refSeqNo, 4, false);
        sessionId = is.readString(5, false);
        sign = is.readString(6, false);
        flag = is.read(flag, 7, false);
    }
}
