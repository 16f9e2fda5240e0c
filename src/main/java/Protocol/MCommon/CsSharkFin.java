/*
 * Serializes eleven fields at JCE tags 0 to 10: four strings, six numbers and one nested
 * VidTicket. writeTo always emits the numbers and emits the strings and the nested ticket only
 * when they are non-null, so a null field produces no tag. readFrom walks the same tags in
 * ascending order, and each read is optional, so a stream missing some tags still decodes.
 */
package Protocol.MCommon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The device facts a request carries: session, GUID, app build, network, account and the process tag. */
public final class CsSharkFin extends JceStruct {
    public String sessionId = "";
    public int buildno = 0;
    public int apn = 0;
    public int netType = 0;
    public int authType = 0;
    public String guid = "";
    public long accountId = 0L;
    public int bootType = 0;
    public String wsGuid = "";
    public VidTicket vidTicket = null;
    public String ext1 = "";

    /**
     * Template for tag 9 that readFrom hands to the stream so it can choose the struct type to
     * decode.
     */
    static VidTicket cache_vidTicket = new VidTicket();

    @Override
    public JceStruct newInit() {
        return new CsSharkFin();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (sessionId != null) {
            os.write(sessionId, 0);
        }
        os.write(buildno, 1);
        os.write(apn, 2);
        os.write(netType, 3);
        os.write(authType, 4);
        if (guid != null) {
            os.write(guid, 5);
        }
        os.write(accountId, 6);
        os.write(bootType, 7);
        if (wsGuid != null) {
            os.write(wsGuid, 8);
        }
        if (vidTicket != null) {
            os.write(vidTicket, 9);
        }
        if (ext1 != null) {
            os.write(ext1, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Tags are read in the order they were written. Absent tags are not an error, because
        // every read passes false as its required flag.
        sessionId = is.readString(0, false);
        buildno = is.read(buildno, 1, false);
        apn = is.read(apn, 2, false);
        netType = is.read(netType, 3, false);
        authType = is.read(authType, 4, false);
        guid = is.readString(5, false);
        accountId = is.read(accountId, 6, false);
        bootType = is.read(bootType, 7, false);
        wsGuid = is.readString(8, false);
        vidTicket = (VidTicket) is.read(cache_vidTicket, 9, false);
        ext1 = is.readString(10, false);
    }
}
