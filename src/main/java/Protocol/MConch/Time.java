/*
 * Two int fields at tags 0 and 1, both always written and both read optionally. The struct is
 * nested inside each Conch at tag 2.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The time window in which a conch is valid, in seconds; 0 is open. */
public final class Time extends JceStruct {
    public int validStartTime = 0;
    public int validEndTime = 0;

    @Override
    public JceStruct newInit() {
        return new Time();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Both bounds are written even when they are 0, so a reader always sees both tags.
        os.write(validStartTime, 0);
        os.write(validEndTime, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        validStartTime = is.read(validStartTime, 0, false);
        validEndTime = is.read(validEndTime, 1, false);
    }
}
