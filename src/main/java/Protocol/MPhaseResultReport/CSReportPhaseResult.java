/*
 * Wraps a list of PhaseResult records as a JCE struct under tag 0. writeTo sends the list only
 * when it is non-null, and readFrom reads it back as an optional field.
 */
package Protocol.MPhaseResultReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSReportPhaseResult extends JceStruct {
    static ArrayList<PhaseResult> cache_resultList = new ArrayList<PhaseResult>();
    public ArrayList<PhaseResult> resultList = null;

    static {
        // The one-element list gives the stream a sample element, so each entry it reads is
        // decoded as a PhaseResult.
        PhaseResult phaseresult = new PhaseResult();
        cache_resultList.add(phaseresult);
    }

    @Override
    public JceStruct newInit() {
        return new CSReportPhaseResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        ArrayList<PhaseResult> arraylist = this.resultList;
        if (arraylist != null) {
            os.write(arraylist, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.resultList = (ArrayList<PhaseResult>)is.read(cache_resultList, 0, false);
    }
}
