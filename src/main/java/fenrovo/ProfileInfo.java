/*
 * Serializes a two-field record with the JCE codec, type under tag 0 and label under tag 1;
 * readFrom treats both tags as optional.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProfileInfo extends JceStruct {

    public int type = 0;
    public String label = "";

    @Override
    public JceStruct newInit() {
        return new ProfileInfo();
    }

    @Override
    public void writeTo(JceOutputStream out) {
        // Zero is not written, so on read the absent tag yields the default 0.
        if (type != 0) {
            out.write(type, 0);
        }
        if (label != null) {
            out.write(label, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream input) {
        type = input.read(type, 0, false);
        label = input.readString(1, false);
    }
}
