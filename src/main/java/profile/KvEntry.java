/*
 * One typed profile value keyed by an int, with an update time, encoded as a JCE struct under tags
 * 0 to 8. writeTo and readFrom must use the same tag for each field, or stored and uploaded
 * entries decode into the wrong fields.
 */
package profile;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** One key-value profile entry with an int key; valueType tells which value field is set (1 int, 2 long, 3 string, 4 bytes, 5 bool, 6 short). */
public final class KvEntry extends JceStruct {
    public int valueType = 0;
    public int key = 0;
    public int intValue = 0;
    public long longValue = 0L;
    public String strValue = "";
    public byte[] bytesValue = null;
    public boolean boolValue = false;
    public short shortValue = (short) 0;
    public long updateTime = 0L;

    /**
     * Sample value that only tells the JCE reader that tag 5 holds a byte array.
     */
    static byte[] cache_bytesValue = new byte[]{0};

    @Override
    public JceStruct newInit() {
        return new KvEntry();
    }

    @Override
    public void writeTo(JceOutputStream os) {
        os.write(valueType, 0);
        os.write(key, 1);
        os.write(intValue, 2);
        os.write(longValue, 3);
        // Null string or byte fields are left out of the stream rather than written, so the reader
        // finds those tags absent.
        if (strValue != null) {
            os.write(strValue, 4);
        }
        if (bytesValue != null) {
            os.write(bytesValue, 5);
        }
        os.write(boolValue, 6);
        os.write(shortValue, 7);
        os.write(updateTime, 8);
    }

    @Override
    public void readFrom(JceInputStream is) {
        // Each read is optional (false). When a tag is missing, a primitive field keeps the
        // default passed in instead of failing.
        valueType = is.read(valueType, 0, false);
        key = is.read(key, 1, false);
        intValue = is.read(intValue, 2, false);
        longValue = is.read(longValue, 3, false);
        strValue = is.readString(4, false);
        bytesValue = is.read(cache_bytesValue, 5, false);
        boolValue = is.read(boolValue, 6, false);
        shortValue = is.read(shortValue, 7, false);
        updateTime = is.read(updateTime, 8, false);
    }
}
