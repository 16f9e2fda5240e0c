/*
 * Compresses and inflates whole byte arrays in memory, 1024 bytes at a time. Each call creates and
 * ends its own Deflater or Inflater, so no state is shared between calls.
 */
package profile;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** zlib compression of the stored profile data; null when the data cannot be processed. */
public class Compressor {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            // Because finish() was called first, deflate keeps draining output until finished()
            // turns true. A null input fails earlier, in setInput.
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Without this check, a truncated stream or one needing a preset dictionary would
                // return 0 forever without finishing, and the loop would never end. Such input
                // yields null, as corrupt data does through DataFormatException.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
    }
}
