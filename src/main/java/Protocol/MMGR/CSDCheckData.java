/*
 * Sends one long at tag 0, always written and read optionally. Its wire layout is the same as the
 * double check request in MAppRelease.
 */
package Protocol.MMGR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Asks whether the upgrade task is still running (command 3150). */
public final class CSDCheckData extends JceStruct {
    public long taskNo = 0L;

    @Override
    public JceStruct newInit() {
        return new CSDCheckData();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(taskNo, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        taskNo = is.read(taskNo, 0, false);
    }
}
