/*
 * Sends a list of ConchPushResult receipts as JCE tag 0. A null list writes nothing, and readFrom
 * decodes the list by way of a static sample list.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Receipts of pushed cloud commands (command 13). */
public final class CSConchPushResult extends JceStruct {
    public ArrayList<ConchPushResult> conchResultList = null;

    static ArrayList<ConchPushResult> cache_conchResultList = new ArrayList<>();

    static {
        // The single sample element tells the list reader which struct type each element decodes
        // to; it is added once, when the class loads.
        cache_conchResultList.add(new ConchPushResult());
    }

    @Override
    public JceStruct newInit() {
        return new CSConchPushResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (conchResultList != null) {
            os.write(conchResultList, 0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        conchResultList = (ArrayList<ConchPushResult>) is.read(cache_conchResultList, 0, false);
    }
}
