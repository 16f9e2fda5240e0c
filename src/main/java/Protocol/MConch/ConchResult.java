/*
 * Eight numeric fields, two long and six int, at tags 0 to 7; each is always written and each is
 * read optionally in the same order. The first four fields use the same tags as the push receipt
 * struct, and phase, action, confirmType and result follow at tags 4 to 7.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The result of a cloud command in one phase (action, confirm or result). */
public final class ConchResult extends JceStruct {
    public long taskId = 0L;
    public long taskSeqno = 0L;
    public int cmdId = 0;
    public int conchSeqno = 0;
    public int phase = 0;
    public int action = 0;
    public int confirmType = 0;
    public int result = 0;

    @Override
    public JceStruct newInit() {
        return new ConchResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(taskId, 0);
        os.write(taskSeqno, 1);
        os.write(cmdId, 2);
        os.write(conchSeqno, 3);
        os.write(phase, 4);
        os.write(action, 5);
        os.write(confirmType, 6);
        os.write(result, 7);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each field is passed as its own default, so a stream that omits a tag leaves that field
        // unchanged, which is 0 on a new object.
        taskId = is.read(taskId, 0, false);
        taskSeqno = is.read(taskSeqno, 1, false);
        cmdId = is.read(cmdId, 2, false);
        conchSeqno = is.read(conchSeqno, 3, false);
        phase = is.read(phase, 4, false);
        action = is.read(action, 5, false);
        confirmType = is.read(confirmType, 6, false);
        result = is.read(result, 7, false);
    }
}
