/*
 * Carries a list of ConchResult entries at tag 0. The list is written only when it is non-null and
 * is read back through a static one-element sample list.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Cloud command results (command 21). */
public final class CSConchResults extends JceStruct {
    public ArrayList<ConchResult> conchResultList = null;

    static ArrayList<ConchResult> cache_conchResultList = new ArrayList<>();

    static {
        // Seeds the sample list with one empty ConchResult so the reader knows the element type;
        // this runs once, when the class loads.
        cache_conchResultList.add(new ConchResult());
    }

    @Override
    public JceStruct newInit() {
        return new CSConchResults();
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
        conchResultList = (ArrayList<ConchResult>) is.read(cache_conchResultList, 0, false);
    }
}
