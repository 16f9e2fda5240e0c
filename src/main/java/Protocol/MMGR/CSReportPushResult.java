/*
 * Wraps a list of PhaseResult records at tag 0. The list is written only when it is non-null and
 * is decoded through a static sample list.
 */
package Protocol.MMGR;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Push phase reports sent with command 23. */
public final class CSReportPushResult extends JceStruct {
    public ArrayList<PhaseResult> resultList = null;

    static ArrayList<PhaseResult> cache_resultList = new ArrayList<>();

    static {
        // The one sample PhaseResult tells the reader which struct each list element becomes.
        cache_resultList.add(new PhaseResult());
    }

    @Override
    public JceStruct newInit() {
        return new CSReportPushResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (resultList != null) {
            os.write(resultList, 0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        resultList = (ArrayList<PhaseResult>) is.read(cache_resultList, 0, false);
    }
}
