/*
 * JCE request holding a numeric code at tag 0, a list of ReportItem at tag 1 and an optional map
 * of extras at tag 2.
 */
package com.tencent.tmf.statistics.protocol;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final
class ReportRequest extends JceStruct {
    public int code = 0;
    public ArrayList<ReportItem> items = null;
    public Map<Integer, String> extras = null;

    @Override
    public JceStruct newInit() {
        return new ReportRequest();
    }

    static ArrayList<ReportItem> defaultItems = new ArrayList<ReportItem>();
    static Map<Integer, String> defaultExtras;


    static {
        // The single sample item gives the reader the element type of the list.
        defaultItems.add(new ReportItem());
    }

    static {
        defaultExtras = new HashMap<Integer, String>();
        defaultExtras.put((Integer) 0, "");
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(code, 0);
        _os.write(items, 1);
        // extras is skipped when null; readFrom marks tag 2 as optional, so the reader accepts its
        // absence.
        if (null != extras) {
            _os.write(extras, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.code = _is.read(code, 0, true);
        this.items = (ArrayList<ReportItem>) _is.read(defaultItems, 1,
                true);
        this.extras = (Map<Integer, String>) _is.read(defaultExtras, 2,
                false);
    }
}
