/*
 * Packs a nested registration struct, three strings and an int at tags 0 to 4. The nested struct
 * and the strings are written only when non-null, and the int is always written. readFrom decodes
 * the nested struct via a static template and reads the rest optionally.
 */
package Protocol.MVendorIDBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import Protocol.MShark.CSRegist;

/** Asks for a VID ticket: the device facts, the tickets the device holds, and why it asks (0 register, 1 update). */
public final class CSVIDBaseAndroidStruct extends JceStruct {
    public CSRegist csRegist = null;
    public String myTicket = "";
    public String commonTicket = "";
    public String tdid_ticket = "";
    public int updatereason = 0;

    /**
     * Template telling the reader to decode tag 0 as a CSRegist.
     */
    static CSRegist cache_csRegist = new CSRegist();

    @Override
    public JceStruct newInit() {
        return new CSVIDBaseAndroidStruct();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (csRegist != null) {
            os.write(csRegist, 0);
        }
        if (myTicket != null) {
            os.write(myTicket, 1);
        }
        if (commonTicket != null) {
            os.write(commonTicket, 2);
        }
        if (tdid_ticket != null) {
            os.write(tdid_ticket, 3);
        }
        // The reason code is always written, so a 0 goes on the wire explicitly rather than being
        // left out.
        os.write(updatereason, 4);
    }

    @Override
    public void readFrom(JceInputStream is) {
        csRegist = (CSRegist) is.read(cache_csRegist, 0, false);
        myTicket = is.readString(1, false);
        commonTicket = is.readString(2, false);
        tdid_ticket = is.readString(3, false);
        updatereason = is.read(updatereason, 4, false);
    }
}
