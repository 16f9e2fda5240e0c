/*
 * Same layout as VendorBuffer, with the id at tag 0 and the bytes at tag 1, except that the buffer
 * is required here. writeTo writes it without a null check.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VendorData extends JceStruct {
    public byte[] buffer;
    static byte[] cacheBuffer;
    public int vendorId;

    static {
        VendorData.cacheBuffer = new byte[1];
        VendorData.cacheBuffer[0] = 0;
    }

    public VendorData() {
        super();
        this.vendorId = 0;
        // buffer starts null, so it is set before writeTo, which sends tag 1 unconditionally.
        this.buffer = null;
    }

    @Override
    public JceStruct newInit() {
        return new VendorData();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.vendorId, 0);
        os.write(this.buffer, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.vendorId = is.read(this.vendorId, 0, true);
        // The required flag makes a stream without tag 1 throw rather than leave buffer unset.
        this.buffer = is.read(VendorData.cacheBuffer, 1, true);
    }
}
