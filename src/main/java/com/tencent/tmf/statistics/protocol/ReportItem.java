/*
 * JCE structure carrying one report entry as a map from integer keys to strings, written and read
 * at tag 0.
 */
package com.tencent.tmf.statistics.protocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final
class ReportItem extends JceStruct {
    public Map<Integer, String> params = null;

    @Override
    public JceStruct newInit() {
        return new ReportItem();
    }

    static Map<Integer, String> defaultParams;


    static {
        defaultParams = new HashMap<Integer, String>();
        defaultParams.put((Integer) 0, "");
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(params, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The one-entry default map only gives the reader its key and value types; tag 0 is
        // required.
        this.params = (Map<Integer, String>) _is.read(defaultParams, 0,
                true);
    }
}
