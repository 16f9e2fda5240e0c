/*
 * A JCE struct with one required string at tag 0. writeTo always writes text, which starts as the
 * empty string, and readFrom requires the tag to be present.
 */
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SharkMessage extends JceStruct {
    public String text;

    public SharkMessage() {
        super();
        this.text = "";
    }

    @Override
    public JceStruct newInit() {
        return new SharkMessage();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.text, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.text = is.readString(0, true);
    }
}
