/*
 * A single optional string list at tag 0. It is written only when it is non-null and is read back
 * via a static sample list.
 */
package Protocol.MConch;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The string parameters of a cloud command. */
public final class NewCommonConchArgs extends JceStruct {
    public ArrayList<String> newParam = null;

    static ArrayList<String> cache_newParam = new ArrayList<>();

    static {
        // The empty-string sample element marks the list elements as strings for the reader.
        cache_newParam.add("");
    }

    @Override
    public JceStruct newInit() {
        return new NewCommonConchArgs();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        if (newParam != null) {
            os.write(newParam, 0);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        newParam = (ArrayList<String>) is.read(cache_newParam, 0, false);
    }
}
