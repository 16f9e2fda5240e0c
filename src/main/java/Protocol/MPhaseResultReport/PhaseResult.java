/*
 * Holds one task step record as a JCE struct with six optional tagged fields: taskId 0, cmd 1,
 * phase 2, result 3, extraData 4 and pushId 5. writeTo skips any field still at its default of
 * zero or null.
 */
package Protocol.MPhaseResultReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PhaseResult extends JceStruct {
    public int cmd;
    public byte[] extraData;
    public int phase;
    public long pushId;
    public int result;
    public long taskId;
    static byte[] cache_extraData;

    static {
        // The one-byte sample array only tells the stream that tag 4 holds a byte array.
        PhaseResult.cache_extraData = new byte[1];
        PhaseResult.cache_extraData[0] = 0;
    }

    public PhaseResult() {
        super();
        this.taskId = 0;
        this.cmd = 0;
        this.phase = 0;
        this.result = 0;
        this.extraData = null;
        this.pushId = 0;
    }

    @Override
    public JceStruct newInit() {
        return new PhaseResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Example: with taskId 0 and cmd 7, only tag 1 is written. A fresh reader then keeps
        // taskId at 0, so the skip value and the constructor default must stay matched.
        if(this.taskId != 0) {
            os.write(this.taskId, 0);
        }

        if(this.cmd != 0) {
            os.write(this.cmd, 1);
        }

        if(this.phase != 0) {
            os.write(this.phase, 2);
        }

        if(this.result != 0) {
            os.write(this.result, 3);
        }

        if(this.extraData != null) {
            os.write(this.extraData, 4);
        }

        if(this.pushId != 0) {
            os.write(this.pushId, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each primitive read passes the field's current value as the fallback for an absent tag,
        // so readFrom expects a freshly built instance.
        this.taskId = is.read(this.taskId, 0, false);
        this.cmd = is.read(this.cmd, 1, false);
        this.phase = is.read(this.phase, 2, false);
        this.result = is.read(this.result, 3, false);
        this.extraData = is.read(PhaseResult.cache_extraData, 4, false);
        this.pushId = is.read(this.pushId, 5, false);
    }
}
