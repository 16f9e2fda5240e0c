/*
 * Carries one profile upload: the profile id, the action id and a list of already-encoded entry
 * blobs, plus a retry count. The struct is JCE-encoded under tags 0 to 3, and ProfileQueue items
 * of type 0 decode back into it.
 */
package profile;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A profile upload (command 30): the profile id, the action, and the JCE-encoded entries. */
public final class ProfileTask extends JceStruct {
    public int profileId = 0;
    public int actionId = 0;
    public ArrayList<byte[]> dataList = null;
    public int tryCount = 0;

    static ArrayList<byte[]> cache_dataList = new ArrayList<>();

    static {
        // The sample list holds one byte array so the JCE reader knows the element type of tag 2.
        // Its contents never reach a decoded task.
        cache_dataList.add(new byte[]{0});
    }

    @Override
    public JceStruct newInit() {
        return new ProfileTask();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(profileId, 0);
        os.write(actionId, 1);
        if (dataList != null) {
            os.write(dataList, 2);
        }
        os.write(tryCount, 3);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        profileId = is.read(profileId, 0, false);
        actionId = is.read(actionId, 1, false);
        dataList = (ArrayList<byte[]>) is.read(cache_dataList, 2, false);
        tryCount = is.read(tryCount, 3, false);
    }
}
