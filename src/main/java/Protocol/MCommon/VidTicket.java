/*
 * An int version at tag 0 and a ticket string at tag 1, written in ascending tag order with the
 * string omitted when null. Both are read back the same way, and both tags are optional.
 */
package Protocol.MCommon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The device's VID ticket as the transport's device facts carry it. */
public final class VidTicket extends JceStruct {
    public int version = 0;
    public String ticket = "";

    @Override
    public JceStruct newInit() {
        return new VidTicket();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(version, 0);
        if (ticket != null) {
            os.write(ticket, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        version = is.read(version, 0, false);
        ticket = is.readString(1, false);
    }
}
