/*
 * Holds a single int at tag 0. writeTo always emits it, even when it is 0, and readFrom keeps the
 * current value if the tag is missing.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Pulls the pending cloud commands (command 11). */
public final class CSPullConchs extends JceStruct {
    public int cmdId = 0;

    @Override
    public JceStruct newInit() {
        return new CSPullConchs();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmdId, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        cmdId = is.read(cmdId, 0, false);
    }
}
