/*
 * Holds a tag upload's return code and the list of per-tag errors, JCE-encoded under tags 0 and 1.
 * The error list is written only when non-null.
 */
package profile;

import java.util.ArrayList;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The answer to a tag upload: -1003 when some tags were refused (errors). */
public final class TagResp extends JceStruct {
    public int retCode = 0;
    public ArrayList<TagError> errors = null;

    static ArrayList<TagError> cache_errors = new ArrayList<>();

    static {
        // The sample list holds one empty TagError so the reader knows how to decode the elements
        // of tag 1.
        cache_errors.add(new TagError());
    }

    @Override
    public JceStruct newInit() {
        return new TagResp();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(retCode, 0);
        if (errors != null) {
            os.write(errors, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        retCode = is.read(retCode, 0, false);
        errors = (ArrayList<TagError>) is.read(cache_errors, 1, false);
    }
}
