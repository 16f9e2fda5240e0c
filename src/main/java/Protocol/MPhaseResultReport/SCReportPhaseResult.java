/*
 * Carries one result code under tag 0. The value -1 marks it unset, so writeTo omits it and
 * readFrom keeps -1 when the tag is missing.
 */
package Protocol.MPhaseResultReport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCReportPhaseResult extends JceStruct {
    public int result;

    public SCReportPhaseResult() {
        super();
        // Because -1 is the sentinel, a real result of 0 is still written.
        this.result = -1;
    }

    @Override
    public JceStruct newInit() {
        return new SCReportPhaseResult();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if(this.result != -1) {
            os.write(this.result, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.result = is.read(this.result, 0, false);
    }
}
