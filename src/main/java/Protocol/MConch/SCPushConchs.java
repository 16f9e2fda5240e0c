/*
 * Holds only an optional list of ConchTask at tag 0. Its shape matches the pull reply except that
 * it has no return code, so the list sits at tag 0 instead of tag 1.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Cloud command tasks pushed by the server (push 10010). */
public final class SCPushConchs extends JceStruct {
    public ArrayList<ConchTask> conchTaskList = null;

    static ArrayList<ConchTask> cache_conchTaskList = new ArrayList<>();

    static {
        // The sample task marks the element type, and ConchTask's own static sample then types the
        // nested Conch list.
        cache_conchTaskList.add(new ConchTask());
    }

    @Override
    public JceStruct newInit() {
        return new SCPushConchs();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (conchTaskList != null) {
            os.write(conchTaskList, 0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        conchTaskList = (ArrayList<ConchTask>) is.read(cache_conchTaskList, 0, false);
    }
}
