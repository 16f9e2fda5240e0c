/*
 * Holds one custom-tag upload: an action id and a string-to-string tag map, JCE-encoded under tags
 * 0 and 1. ProfileQueue items of type 1 decode into it.
 */
package profile;

import java.util.HashMap;
import java.util.Map;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A custom tag upload (command 1200): the action (1 add, 2 delete) and the tags. */
public final class TagAction extends JceStruct {
    public int actionId = 0;
    public Map<String, String> tags = null;

    static Map<String, String> cache_tags = new HashMap<>();

    static {
        // This one-entry sample map only tells the JCE reader that both keys and values in tag 1
        // are strings.
        cache_tags.put("", "");
    }

    @Override
    public JceStruct newInit() {
        return new TagAction();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(actionId, 0);
        if (tags != null) {
            os.write(tags, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream is) {
        actionId = is.read(actionId, 0, false);
        tags = (Map<String, String>) is.read(cache_tags, 1, false);
    }
}
