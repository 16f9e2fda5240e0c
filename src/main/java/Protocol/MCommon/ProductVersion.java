/*
 * Three int version parts and an optional name at tags 0 to 3. writeTo skips the name when it is
 * null, and readFrom decodes all four fields with optional reads. The update messages in this
 * document use it as a nested struct.
 */
package Protocol.MCommon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A product version: major (pversion), minor (cversion) and hotfix. */
public final class ProductVersion extends JceStruct {
    public int pversion = 0;
    public int cversion = 0;
    public int hotfix = 0;
    public String name = "";

    @Override
    public JceStruct newInit() {
        return new ProductVersion();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(pversion, 0);
        os.write(cversion, 1);
        os.write(hotfix, 2);
        if (name != null) {
            os.write(name, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each int read passes the field's current value as the default, so a missing tag leaves
        // that field unchanged.
        pversion = is.read(pversion, 0, false);
        cversion = is.read(cversion, 1, false);
        hotfix = is.read(hotfix, 2, false);
        name = is.readString(3, false);
    }
}
