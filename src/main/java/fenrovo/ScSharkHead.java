package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The clear head of an answer packet: sequence numbers (refSeqNo 0 for a push), the server's packet result (skinCode 2: session expired) and the body flag (bit 1: compressed). */
public final class ScSharkHead extends JceStruct {
    public int seqNo = 0;
    public int refSeqNo = 0;
    public int skinCode = 0;
    public int flag = 0;

    @Override
    public JceStruct newInit() {
        return new ScSharkHead();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(seqNo, 0);
        os.write(refSeqNo, 1);
        os.write(skinCode, 2);
        os.write(flag, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        seqNo = is.read(seqNo, 0, false);
        refSeqNo = is.read(refSeqNo, 1, false);
        skinCode = is.read(skinCode, 2, false);
        flag = is.read(flag, 3, false);
    }
}
