/*
 * Two optional strings and two ints at tags 0 to 3. The layout is the same as the update tips
 * struct in MAppRelease; only the name of the last field differs.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** The tips shown for a conch. */
public final class Tips extends JceStruct {
    public String title = "";
    public String msg = "";
    public int type = 0;
    public int askType = 0;

    @Override
    public JceStruct newInit() {
        return new Tips();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Null strings are skipped, so no tag is written for them.
        if (title != null) {
            os.write(title, 0);
        }
        if (msg != null) {
            os.write(msg, 1);
        }
        os.write(type, 2);
        os.write(askType, 3);
    }

    @Override
    public void readFrom(JceInputStream is) {
        title = is.readString(0, false);
        msg = is.readString(1, false);
        type = is.read(type, 2, false);
        askType = is.read(askType, 3, false);
    }
}
