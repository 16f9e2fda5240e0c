/*
 * A vendor id and name as a JCE struct, both required: tag 0 holds the id and tag 1 the name.
 * readFrom throws if either is absent.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VendorInfo extends JceStruct {
    public int vendorId;
    public String vendorName;

    public VendorInfo() {
        super();
        this.vendorId = 0;
        // Starting the name as the empty string gives writeTo a non-null value for tag 1.
        this.vendorName = "";
    }

    @Override
    public JceStruct newInit() {
        return new VendorInfo();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.vendorId, 0);
        os.write(this.vendorName, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.vendorId = is.read(this.vendorId, 0, true);
        this.vendorName = is.readString(1, true);
    }
}
