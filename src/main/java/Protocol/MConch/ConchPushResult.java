/*
 * Five numeric fields, two long and three int, that are always written at tags 0 to 4 and read
 * back in the same ascending order. Any tag missing from the input leaves that field's current
 * value in place.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Whether a pushed cloud command was received and run. */
public final class ConchPushResult extends JceStruct {
    public long taskId = 0L;
    public long taskSeqno = 0L;
    public int cmdId = 0;
    public int conchSeqno = 0;
    public int result = 0;

    @Override
    public JceStruct newInit() {
        return new ConchPushResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Tag numbers, not field names, identify each value on the wire, so they must stay in step
        // with readFrom.
        os.write(taskId, 0);
        os.write(taskSeqno, 1);
        os.write(cmdId, 2);
        os.write(conchSeqno, 3);
        os.write(result, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        taskId = is.read(taskId, 0, false);
        taskSeqno = is.read(taskSeqno, 1, false);
        cmdId = is.read(cmdId, 2, false);
        conchSeqno = is.read(conchSeqno, 3, false);
        result = is.read(result, 4, false);
    }
}
