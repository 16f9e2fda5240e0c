/*
 * A JCE struct with a single required int code at tag 0. writeTo sends it even when it is 0, and
 * readFrom throws if the tag is absent.
 */
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SharkCode extends JceStruct {
    public int code;

    public SharkCode() {
        super();
        this.code = 0;
    }

    @Override
    public JceStruct newInit() {
        return new SharkCode();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.code, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.code = is.read(this.code, 0, true);
    }
}
