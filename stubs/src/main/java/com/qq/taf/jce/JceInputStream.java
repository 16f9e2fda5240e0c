// Stand-in for the JCE (TAF) codec library's reader: outside code that is not served. Own code: finds a field by its
// tag (skipping the others), reads it as the type of the given default, or keeps the default when the field is
// absent and not required.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {
    private ByteBuffer bs;
    private String encoding = "GBK";
    private int headType;
    private int headTag;

    public JceInputStream(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    public JceInputStream(byte[] bytes, int pos) {
        bs = ByteBuffer.wrap(bytes);
        bs.position(pos);
    }

    public void wrap(byte[] bytes) {
        bs = ByteBuffer.wrap(bytes);
    }

    public int setServerEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    private int readHead() {
        int b = bs.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        int len = 1;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
            len = 2;
        }
        return len;
    }

    private int peekHead() {
        int pos = bs.position();
        int len = readHead();
        bs.position(pos);
        return len;
    }

    /** Moves to the field of the tag; false (stream left before a larger tag or the struct end) if it is absent. */
    private boolean skipToTag(int tag) {
        try {
            while (bs.hasRemaining()) {
                int len = peekHead();
                if (headType == JceStruct.STRUCT_END || tag <= headTag) {
                    return tag == headTag && headType != JceStruct.STRUCT_END;
                }
                bs.position(bs.position() + len);
                skipField(headType);
            }
        } catch (RuntimeException e) {
            throw new JceDecodeException("skip to tag " + tag + " failed: " + e);
        }
        return false;
    }

    private void skipToStructEnd() {
        do {
            readHead();
            skipField(headType);
        } while (headType != JceStruct.STRUCT_END);
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE: skip(1); break;
            case JceStruct.SHORT: skip(2); break;
            case JceStruct.INT: case JceStruct.FLOAT: skip(4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: skip(8); break;
            case JceStruct.STRING1: skip(bs.get() & 0xFF); break;
            case JceStruct.STRING4: skip(bs.getInt()); break;
            case JceStruct.MAP: {
                int n = read(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.LIST: {
                int n = read(0, 0, true);
                for (int i = 0; i < n; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                readHead();
                skip(read(0, 0, true));
                break;
            }
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type " + type);
        }
    }

    private void skip(int n) {
        bs.position(bs.position() + n);
    }

    private boolean find(int tag, boolean required) {
        if (skipToTag(tag)) {
            readHead();
            return true;
        }
        if (required) {
            throw new JceDecodeException("require field not exist, tag: " + tag);
        }
        return false;
    }

    /**
     * Any integer encoding up to LONG is accepted here, and the typed read then narrows it, so an
     * int read of a LONG field keeps only the low 32 bits. The TAF reader throws a type mismatch
     * when the stored type is wider than the one asked for.
     */
    private long readNumber() {
        switch (headType) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw new JceDecodeException("type mismatch, tag " + headTag + " type " + headType);
        }
    }

    public boolean read(boolean b, int tag, boolean required) {
        return find(tag, required) ? readNumber() != 0 : b;
    }

    public byte read(byte b, int tag, boolean required) {
        return find(tag, required) ? (byte) readNumber() : b;
    }

    public short read(short n, int tag, boolean required) {
        return find(tag, required) ? (short) readNumber() : n;
    }

    public int read(int n, int tag, boolean required) {
        return find(tag, required) ? (int) readNumber() : n;
    }

    public long read(long n, int tag, boolean required) {
        return find(tag, required) ? readNumber() : n;
    }

    public float read(float n, int tag, boolean required) {
        if (!find(tag, required)) {
            return n;
        }
        return headType == JceStruct.ZERO_TAG ? 0f : bs.getFloat();
    }

    public double read(double n, int tag, boolean required) {
        if (!find(tag, required)) {
            return n;
        }
        if (headType == JceStruct.FLOAT) {
            return bs.getFloat();
        }
        return headType == JceStruct.ZERO_TAG ? 0d : bs.getDouble();
    }

    public String readString(int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw new JceDecodeException("type mismatch, tag " + tag + " is not a string");
        }
        byte[] b = new byte[len];
        bs.get(b);
        try {
            return new String(b, encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(b);
        }
    }

    public String read(String s, int tag, boolean required) {
        String r = readString(tag, required);
        return r == null ? s : r;
    }

    public byte[] read(byte[] b, int tag, boolean required) {
        if (!find(tag, required)) {
            return b;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead();
            byte[] r = new byte[read(0, 0, true)];
            bs.get(r);
            return r;
        }
        if (headType == JceStruct.LIST) {
            int n = read(0, 0, true);
            byte[] r = new byte[n];
            for (int i = 0; i < n; i++) {
                r[i] = read((byte) 0, 0, true);
            }
            return r;
        }
        throw new JceDecodeException("type mismatch, tag " + tag + " is not bytes");
    }

    public JceStruct read(JceStruct o, int tag, boolean required) {
        if (!find(tag, required)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch, tag " + tag + " is not a struct");
        }
        JceStruct r = o.newInit();
        if (r == null) {
            try {
                r = o.getClass().newInstance();
            } catch (Exception e) {
                throw new JceDecodeException("cannot create " + o.getClass());
            }
        }
        r.readFrom(this);
        skipToStructEnd();
        return r;
    }

    public JceStruct directRead(JceStruct o, int tag, boolean required) {
        return read(o, tag, required);
    }

    public <T> List<T> readArray(List<T> l, int tag, boolean required) {
        // With an empty sample list, the TAF reader returns a new empty ArrayList without looking
        // at the field. Here the field is still read: an absent optional field gives null, a
        // non-empty LIST field throws because there is no element type, and a null sample throws
        // at once.
        return (List<T>) read((Object) l, tag, required);
    }

    /** Reads a value of the sample's type: a boxed number, String, byte[], List or Map (whose first entry gives
     *  the element types), or a struct. */
    @SuppressWarnings("unchecked")
    public <T> Object read(T o, int tag, boolean required) {
        if (o instanceof Byte) return read((byte) 0, tag, required);
        if (o instanceof Boolean) return read(false, tag, required);
        if (o instanceof Short) return read((short) 0, tag, required);
        if (o instanceof Integer) return read(0, tag, required);
        if (o instanceof Long) return read(0L, tag, required);
        if (o instanceof Float) return read(0f, tag, required);
        if (o instanceof Double) return read(0d, tag, required);
        if (o instanceof String) return readString(tag, required);
        if (o instanceof byte[]) return read((byte[]) null, tag, required);
        if (o instanceof JceStruct) return read((JceStruct) o, tag, required);
        if (o instanceof Map) {
            if (!find(tag, required)) {
                return null;
            }
            Map<Object, Object> sample = (Map<Object, Object>) o;
            Map.Entry<Object, Object> first = sample.isEmpty() ? null : sample.entrySet().iterator().next();
            Map<Object, Object> r = new HashMap<>();
            int n = read(0, 0, true);
            for (int i = 0; i < n; i++) {
                Object k = read(first == null ? null : first.getKey(), 0, true);
                Object v = read(first == null ? null : first.getValue(), 1, true);
                r.put(k, v);
            }
            return r;
        }
        if (o instanceof List) {
            if (!find(tag, required)) {
                return null;
            }
            List<Object> sample = (List<Object>) o;
            Object elem = sample.isEmpty() ? null : sample.get(0);
            if (headType == JceStruct.SIMPLE_LIST) {
                readHead();
                List<Object> r = new ArrayList<>();
                for (int i = read(0, 0, true); i > 0; i--) r.add(bs.get());
                return r;
            }
            List<Object> r = new ArrayList<>();
            int n = read(0, 0, true);
            for (int i = 0; i < n; i++) {
                r.add(read(elem, 0, true));
            }
            return r;
        }
        if (o != null && o.getClass().isArray()) {
            List<Object> l = (List<Object>) read(Array.getLength(o) > 0 ? new ArrayList<>(List.of(Array.get(o, 0)))
                    : new ArrayList<>(), tag, required);
            return l == null ? o : l.toArray((Object[]) Array.newInstance(o.getClass().getComponentType(), 0));
        }
        if (o == null) {
            throw new JceDecodeException("read object error: no sample type for tag " + tag);
        }
        throw new JceDecodeException("read object error: unsupported type " + o.getClass());
    }
}
