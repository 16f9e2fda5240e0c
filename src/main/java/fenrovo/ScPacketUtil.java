package fenrovo;

import android.content.Context;

import com.tencent.tmf.shark.api.ISharkCryptor;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Packet bodies (compressed with zlib, flag bit 1 of the head, then encrypted) and the kinds of answer items: an
 * answer names the request it answers (refSeqNo), a push carries its push id, a gift neither.
 */
public class ScPacketUtil {
    public static final int FLAG_COMPRESSED = 1;

    public static byte[] compressWithHead(byte[] data, CsSharkHead head) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        head.flag |= FLAG_COMPRESSED;
        return out.toByteArray();
    }

    public static byte[] encryptBody(byte[] body, byte[] key, ISharkCryptor cryptor) {
        return cryptor.symmetricEncrypt(body, key);
    }

    /** The clear body, or null when it does not decrypt or decompress. */
    public static byte[] decryptBody(Context context, ISharkCryptor cryptor, byte[] key, byte[] body, int flag) {
        byte[] clear = cryptor.symmetricDecrypt(body, key);
        if (clear == null || (flag & FLAG_COMPRESSED) == 0) {
            return clear;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(clear);
        ByteArrayOutputStream out = new ByteArrayOutputStream(clear.length * 2);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return null;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return null;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    public static boolean isRespSashimi(ScSashimi s) {
        return s.refSeqNo != 0;
    }

    public static boolean isPush(ScSashimi s) {
        return s.refSeqNo == 0 && s.pushInfo != null;
    }

    public static boolean isGift(ScSashimi s) {
        return s.refSeqNo == 0 && s.pushInfo == null;
    }

    /** A packet of one byte: the server's answer to a hello, which carries the hello's code only. */
    public static boolean isSpecialResp(byte[] data) {
        return data != null && data.length == 1;
    }
}
