/*
 * Groups a list of Conch entries under two long identifiers at tags 0 and 1, with the list at tag
 * 2. The list is optional on write and is decoded through a one-element static sample list whose
 * element sets the type.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A task of cloud commands. */
public final class ConchTask extends JceStruct {
    public long taskId = 0L;
    public long taskSeqno = 0L;
    public ArrayList<Conch> conchList = null;

    static ArrayList<Conch> cache_conchList = new ArrayList<>();

    static {
        cache_conchList.add(new Conch());
    }

    @Override
    public JceStruct newInit() {
        return new ConchTask();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(taskId, 0);
        os.write(taskSeqno, 1);
        // A null list writes no tag 2, which the optional read accepts.
        if (conchList != null) {
            os.write(conchList, 2);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        taskId = is.read(taskId, 0, false);
        taskSeqno = is.read(taskSeqno, 1, false);
        conchList = (ArrayList<Conch>) is.read(cache_conchList, 2, false);
    }
}
