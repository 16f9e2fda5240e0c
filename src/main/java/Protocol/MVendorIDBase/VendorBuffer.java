/*
 * Pairs a vendor id with an optional byte buffer in a JCE struct. The id at tag 0 is required. The
 * buffer at tag 1 is written only when non-null and is read as optional.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class VendorBuffer extends JceStruct {
    public byte[] buffer;
    static byte[] cacheBuffer;
    public int vendorId;

    static {
        // The one-byte sample array only marks tag 1 as a byte array for the reader.
        VendorBuffer.cacheBuffer = new byte[1];
        VendorBuffer.cacheBuffer[0] = 0;
    }

    public VendorBuffer() {
        super();
        this.vendorId = 0;
        this.buffer = null;
    }

    @Override
    public JceStruct newInit() {
        return new VendorBuffer();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(this.vendorId, 0);
        if(this.buffer != null) {
            os.write(this.buffer, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.vendorId = is.read(this.vendorId, 0, true);
        this.buffer = is.read(VendorBuffer.cacheBuffer, 1, false);
    }
}
