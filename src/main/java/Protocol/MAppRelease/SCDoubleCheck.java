/*
 * Holds two ints that are written at tags 0 and 1 and read back in that same order. A tag absent
 * from the input leaves that field at its current value, which is 0 on a fresh object.
 */
package Protocol.MAppRelease;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The answer to an upgrade double check: DCheckret 0 stopped, 1 running. */
public final class SCDoubleCheck extends JceStruct {
    public int retCode = 0;
    public int DCheckret = 0;

    @Override
    public JceStruct newInit() {
        return new SCDoubleCheck();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        os.write(DCheckret, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        DCheckret = is.read(DCheckret, 1, false);
    }
}
