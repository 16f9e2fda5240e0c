/*
 * An int version at tag 0 and a ticket string at tag 1, the same wire layout as VidTicket in
 * MCommon. The string is omitted when null, and both reads are optional.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Asks for the VID (open id) that a VID ticket stands for. */
public final class VendorTicket extends JceStruct {
    public int ver = 0;
    public String ticket = "";

    @Override
    public JceStruct newInit() {
        return new VendorTicket();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(ver, 0);
        if (ticket != null) {
            os.write(ticket, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        ver = is.read(ver, 0, false);
        ticket = is.readString(1, false);
    }
}
