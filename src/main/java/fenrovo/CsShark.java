/*
 * Defines the JCE layout of a request packet's body at tags 0 to 6, so that writeTo and readFrom
 * agree on each field's position. The list of requests and the device facts are nested structs,
 * which the stream encodes through their own writeTo and readFrom.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import Protocol.MCommon.CsSharkFin;

/** The body of a request packet: its requests, the anti-replay nonce, token and time, and the device facts. */
public final class CsShark extends JceStruct {
    public int seqNo = 0;
    public int refSeqNo = 0;
    public ArrayList<CsSashimi> sashimis = null;
    public String nonce = "";
    public String token = "";
    public long timestamp = 0L;
    public CsSharkFin sharkFin = null;

    /**
     * Holds one empty CsSashimi so that readFrom can give the stream a sample of the list's
     * element type.
     */
    static ArrayList<CsSashimi> cache_sashimis = new ArrayList<>();
    static CsSharkFin cache_sharkFin = new CsSharkFin();

    static {
        cache_sashimis.add(new CsSashimi());
    }

    @Override
    public JceStruct newInit() {
        return new CsShark();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(seqNo, 0);
        os.write(refSeqNo, 1);
        // Null fields are left out of the encoding, and readFrom marks no tag as required, so a
        // body missing one still decodes.
        if (sashimis != null) {
            os.write(sashimis, 2);
        }
        if (nonce != null) {
            os.write(nonce, 3);
        }
        if (token != null) {
            os.write(token, 4);
        }
        os.write(timestamp, 5);
        if (sharkFin != null) {
            os.write(sharkFin, 6);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        seqNo = is.read(seqNo, 0, false);
        refSeqNo = is.read(refSeqNo, 1, false);
        sashimis = (ArrayList<CsSashimi>) is.read(cache_sashimis, 2, false);
        nonce = is.readString(3, false);
        token = is.readString(4, false);
        timestamp = is.read(timestamp, 5, false);
        sharkFin = (CsSharkFin) is.read(cache_sharkFin, 6, false);
    }
}
