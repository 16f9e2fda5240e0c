/*
 * One required vendor name string at tag 0 in a JCE struct. The empty-string default is what
 * writeTo sends if the name is never set.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VendorName extends JceStruct {
    public String vendorName;

    public VendorName() {
        super();
        this.vendorName = "";
    }

    @Override
    public JceStruct newInit() {
        return new VendorName();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.vendorName, 0);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.vendorName = is.readString(0, true);
    }
}
