/*
 * Encodes and decodes an answer packet's body in JCE form: the sequence numbers at tags 0 and 1,
 * the list of answer items at tag 2 and the newest token at tag 3.
 */
package fenrovo;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/** The body of an answer packet: answers, pushes and gifts, and the token the next request carries. */
public final class ScShark extends JceStruct {
    public int seqNo = 0;
    public int refSeqNo = 0;
    public ArrayList<ScSashimi> scSashimis = null;
    public String newestToken = "";

    /**
     * One empty ScSashimi serves as the sample element type when readFrom decodes the list.
     */
    static ArrayList<ScSashimi> cache_scSashimis = new ArrayList<>();

    static {
        cache_scSashimis.add(new ScSashimi());
    }

    @Override
    public JceStruct newInit() {
        return new ScShark();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(seqNo, 0);
        os.write(refSeqNo, 1);
        // A null list or token is left out; because readFrom marks every tag optional, the rest of
        // the body still decodes.
        if (scSashimis != null) {
            os.write(scSashimis, 2);
        }
        if (newestToken != null) {
            os.write(newestToken, 3);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        seqNo = is.read(seqNo, 0, false);
        refSeqNo = is.read(refSeqNo, 1, false);
        scSashimis = (ArrayList<ScSashimi>) is.read(cache_scSashimis, 2, false);
        newestToken = is.readString(3, false);
    }
}
