/*
 * Two ints at tags 0 and 1, always written and read optionally in order. Its wire layout is the
 * same as the double check answer in MAppRelease, under different field names.
 */
package Protocol.MMGR;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The answer to an upgrade double check: res 0 stopped, 1 running. */
public final class SCDCheckRes extends JceStruct {
    public int retCode = 0;
    public int res = 0;

    @Override
    public JceStruct newInit() {
        return new SCDCheckRes();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        os.write(res, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        res = is.read(res, 1, false);
    }
}
