/*
 * Encodes two ints, two nested structs and a byte array at tags 0 to 4. The nested Time and Tips
 * and the byte array are optional on write. readFrom decodes them through static templates, in the
 * same tag order.
 */
package Protocol.MConch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** One cloud command: its command id, sequence number, validity, tips and JCE-encoded parameters. */
public final class Conch extends JceStruct {
    public int cmdId = 0;
    public int conchSeqno = 0;
    public Time time = null;
    public Tips tips = null;
    public byte[] params = null;

    static Time cache_time = new Time();
    static Tips cache_tips = new Tips();
    /**
     * A one-byte sample array whose only job is to mark tag 4 as a byte array for the reader.
     */
    static byte[] cache_params = new byte[]{0};

    @Override
    public JceStruct newInit() {
        return new Conch();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(cmdId, 0);
        os.write(conchSeqno, 1);
        // Nested structs and the byte array are written only when they are non-null, so a null
        // field simply produces no tag.
        if (time != null) {
            os.write(time, 2);
        }
        if (tips != null) {
            os.write(tips, 3);
        }
        if (params != null) {
            os.write(params, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        cmdId = is.read(cmdId, 0, false);
        conchSeqno = is.read(conchSeqno, 1, false);
        time = (Time) is.read(cache_time, 2, false);
        tips = (Tips) is.read(cache_tips, 3, false);
        params = is.read(cache_params, 4, false);
    }
}
