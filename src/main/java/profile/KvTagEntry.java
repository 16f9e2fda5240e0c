/*
 * Holds one profile record that is addressed by a string tag and carries one typed value, and
 * converts it to and from the JCE tagged binary format. writeTo emits the fields under tags 0 to
 * 11, leaving out numeric fields still at their constructor default and null strings or bytes.
 * readFrom reads every tag as optional, so a record written with fields left out reads back with
 * those defaults.
 */
package profile;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KvTagEntry extends JceStruct
{
    public int valueType;
    public int key;
    public int intValue;
    public long longValue;
    public String strValue;
    public byte[] bytesValue;
    public boolean boolValue;
    public short shortValue;
    public long updateTime;
    public String tagKey;
    public int actionType;
    /**
     * -1 marks the status as unset: the constructor starts here, and writeTo leaves tag 11 out
     * while it stays -1.
     */
    public int status;
    /**
     * One-element array handed to the reader for tag 5; it is filled once in the static block and
     * never changed.
     */
    static byte[] zeroBytes;
    
    public KvTagEntry() {
        this.valueType = 0;
        this.key = 0;
        this.intValue = 0;
        this.longValue = 0L;
        this.strValue = "";
        this.bytesValue = null;
        this.boolValue = false;
        this.shortValue = 0;
        this.updateTime = 0L;
        this.tagKey = "";
        this.actionType = 0;
        this.status = -1;
    }
    
    @Override
    public JceStruct newInit() {
        return new KvTagEntry();
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        if (this.valueType != 0) {
            jceOutputStream.write(this.valueType, 0);
        }
        if (this.key != 0) {
            jceOutputStream.write(this.key, 1);
        }
        if (this.intValue != 0) {
            jceOutputStream.write(this.intValue, 2);
        }
        if (this.longValue != 0L) {
            jceOutputStream.write(this.longValue, 3);
        }
        if (this.strValue != null) {
            jceOutputStream.write(this.strValue, 4);
        }
        if (this.bytesValue != null) {
            jceOutputStream.write(this.bytesValue, 5);
        }
        // Unlike the other fields, boolValue has no default check, so tag 6 is written even when
        // it is false.
        jceOutputStream.write(this.boolValue, 6);
        if (this.shortValue != 0) {
            jceOutputStream.write(this.shortValue, 7);
        }
        if (this.updateTime != 0L) {
            jceOutputStream.write(this.updateTime, 8);
        }
        if (this.tagKey != null) {
            jceOutputStream.write(this.tagKey, 9);
        }
        if (this.actionType != 0) {
            jceOutputStream.write(this.actionType, 10);
        }
        if (this.status != -1) {
            jceOutputStream.write(this.status, 11);
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Each read passes the field's current value as the fallback for a missing tag; on a fresh
        // instance that is the constructor default.
        this.valueType = jceInputStream.read(this.valueType, 0, false);
        this.key = jceInputStream.read(this.key, 1, false);
        this.intValue = jceInputStream.read(this.intValue, 2, false);
        this.longValue = jceInputStream.read(this.longValue, 3, false);
        this.strValue = jceInputStream.readString(4, false);
        this.bytesValue = jceInputStream.read(KvTagEntry.zeroBytes, 5, false);
        this.boolValue = jceInputStream.read(this.boolValue, 6, false);
        this.shortValue = jceInputStream.read(this.shortValue, 7, false);
        this.updateTime = jceInputStream.read(this.updateTime, 8, false);
        this.tagKey = jceInputStream.readString(9, false);
        this.actionType = jceInputStream.read(this.actionType, 10, false);
        this.status = jceInputStream.read(this.status, 11, false);
    }
    
    static {
        (KvTagEntry.zeroBytes = new byte[1])[0] = 0;
    }
}
