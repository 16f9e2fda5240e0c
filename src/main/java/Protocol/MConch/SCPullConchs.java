/*
 * An int return code at tag 0 and an optional list of ConchTask at tag 1. Each task carries its
 * own Conch list, so decoding descends several struct levels, and each level uses its own static
 * sample.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The pending cloud command tasks. */
public final class SCPullConchs extends JceStruct {
    public int retCode = 0;
    public ArrayList<ConchTask> conchTaskList = null;

    static ArrayList<ConchTask> cache_conchTaskList = new ArrayList<>();

    static {
        cache_conchTaskList.add(new ConchTask());
    }

    @Override
    public JceStruct newInit() {
        return new SCPullConchs();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        // A null task list is left out, so a reply that has only a code writes just tag 0.
        if (conchTaskList != null) {
            os.write(conchTaskList, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        conchTaskList = (ArrayList<ConchTask>) is.read(cache_conchTaskList, 1, false);
    }
}
