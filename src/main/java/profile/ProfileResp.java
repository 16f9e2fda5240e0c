/*
 * Holds the single return code of a profile upload answer, encoded as a JCE struct under tag 0 and
 * read back as optional.
 */
package profile;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The answer to a profile upload. */
public final class ProfileResp extends JceStruct {
    public int retCode = 0;

    @Override
    public JceStruct newInit() {
        return new ProfileResp();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
    }
}
