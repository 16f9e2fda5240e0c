package fenrovo;

import java.io.DataInputStream;
import java.io.IOException;

public class StreamUtil {
    /** Reads exactly length bytes into buffer (a new one when null) from offset, blocking until they are there. */
    public static byte[] readBytes(DataInputStream in, int offset, int length, byte[] buffer) throws IOException {
        byte[] out = buffer != null ? buffer : new byte[offset + length];
        in.readFully(out, offset, length);
        return out;
    }
}
