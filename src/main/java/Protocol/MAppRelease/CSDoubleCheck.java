/*
 * Carries one long at JCE tag 0. writeTo and readFrom use the same tag, and the read is optional,
 * so a stream without the tag leaves taskId unchanged.
 */
package Protocol.MAppRelease;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Asks whether the upgrade task is still running (command 9992). */
public final class CSDoubleCheck extends JceStruct {
    public long taskId = 0L;

    @Override
    public JceStruct newInit() {
        return new CSDoubleCheck();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(taskId, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        taskId = is.read(taskId, 0, false);
    }
}
