/*
 * Names one refused tag and its error code, as a JCE struct with the tag under 0 and the code
 * under 1.
 */
package profile;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A tag the server refused, with its error code. */
public final class TagError extends JceStruct {
    public String tag = "";
    public int errCode = 0;

    @Override
    public JceStruct newInit() {
        return new TagError();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null tag is left out of the stream instead of being written.
        if (tag != null) {
            os.write(tag, 0);
        }
        os.write(errCode, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        tag = is.readString(0, false);
        errCode = is.read(errCode, 1, false);
    }
}
