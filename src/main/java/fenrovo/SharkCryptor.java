/*
 * Encrypts and decrypts the transport's data. The RSA step wraps data under a server public key.
 * The XXTEA pair packs bytes into little-endian 32-bit words, runs the block rounds over the whole
 * array with a 16-byte key, and unpacks the words again. Encryption appends the byte count as an
 * extra word, so decryption can cut the padding off again.
 */
package fenrovo;

import com.tencent.tmf.shark.api.ISharkCryptor;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

/**
 * The default ciphers of the transport: RSA (PKCS#1 padding, X.509 public key) for the session key exchange, and
 * XXTEA for packets (the data's length travels in its last word; keys shorter than 16 bytes are padded with zeros).
 */
public class SharkCryptor implements ISharkCryptor {
    /**
     * Added to the running sum once per round. Decryption starts from the round count times this
     * value and subtracts it each round, so int overflow wraps the same way in both directions.
     */
    private static final int DELTA = 0x9E3779B9;

    @Override
    public byte[] asymmetricEncrypt(byte[] data, byte[] publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            SharkLog.e("SharkCryptor", "[shark_e]asymmetricEncrypt(), " + e);
            return null;
        }
    }

    @Override
    public byte[] symmetricEncrypt(byte[] data, byte[] key) {
        if (data == null || data.length == 0) {
            return data;
        }
        // Arrays.copyOf pads a short key with zeros and cuts a longer one to 16 bytes. A 5-byte
        // input becomes two data words plus the length word 5, so 12 bytes go out.
        return toBytes(encrypt(toInts(data, true), toInts(Arrays.copyOf(key, 16), false)), false);
    }

    @Override
    public byte[] symmetricDecrypt(byte[] data, byte[] key) {
        // Encrypted data is always whole words, so empty input or any length not divisible by 4
        // gives null.
        if (data == null || data.length == 0 || data.length % 4 != 0) {
            return null;
        }
        return toBytes(decrypt(toInts(data, false), toInts(Arrays.copyOf(key, 16), false)), true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // Mixes the neighbouring words y and z with the sum and one key word; (p & 3) ^ e picks
        // which of the four key words, so the choice shifts with both position and round.
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e;
        // Fewer rounds for longer arrays: with three words n is 2, so there are 6 + 52 / 3 = 23
        // rounds.
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z, y = v[0], e;
        // Recomputes the final sum of encryption so that the rounds can be undone in reverse order
        // until the sum is back at zero.
        int sum = (6 + 52 / (n + 1)) * DELTA;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return v;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) / 4;
        int[] out = new int[withLength ? n + 1 : n];
        for (int i = 0; i < data.length; i++) {
            // Little-endian packing: byte i lands in word i / 4 at bit 8 × (i % 4), so bytes 01 02
            // become the word 0x0201.
            out[i >>> 2] |= (data[i] & 0xFF) << ((i & 3) << 3);
        }
        if (withLength) {
            out[n] = data.length;
        }
        return out;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int length = data.length << 2;
        if (withLength) {
            int stored = data[data.length - 1];
            // The stored length must fit in the words before it, or null comes back, as a wrong
            // key or damaged data can cause. Decrypting 12 bytes that hold a length of 5 passes,
            // since 5 ≤ 8.
            if (stored < 0 || stored > length - 4) {
                return null;
            }
            length = stored;
        }
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }
}
