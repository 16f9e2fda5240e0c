/*
 * Six fields at tags 0 to 5: a string id, then long and int values. Only the id is optional on
 * write; the five numbers are always emitted. readFrom reads all six optionally, in tag order.
 */
package Protocol.MMGR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** One push phase report (arrived, shown, clicked, cleared) of a push task. */
public final class PhaseResult extends JceStruct {
    public String id = "";
    public long seqno = 0L;
    public int busiType = 0;
    public long time = 0L;
    public int source = 0;
    public int phase = 0;

    @Override
    public JceStruct newInit() {
        return new PhaseResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null id writes no tag 0, while the numbers that follow are written unconditionally.
        if (id != null) {
            os.write(id, 0);
        }
        os.write(seqno, 1);
        os.write(busiType, 2);
        os.write(time, 3);
        os.write(source, 4);
        os.write(phase, 5);
    }

    @Override
    public void readFrom(JceInputStream is) {
        id = is.readString(0, false);
        seqno = is.read(seqno, 1, false);
        busiType = is.read(busiType, 2, false);
        time = is.read(time, 3, false);
        source = is.read(source, 4, false);
        phase = is.read(phase, 5, false);
    }
}
