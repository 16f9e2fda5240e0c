package fenrovo;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Nonces and signatures of packets. */
public class SharkUtil {
    public static String randomNonce(int length) {
        return RandomUtil.randomString(length);
    }

    /** The HMAC of the data under the key, in hex (or Base64), or null when the algorithm is missing. */
    public static String hmacSign(byte[] key, byte[] data, String algorithm, boolean hex) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            byte[] sign = mac.doFinal(data);
            return hex ? ConvertUtil.bytesToHex(sign) : Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            SharkLog.e("SharkUtil", "[shark_e]hmacSign(), " + e);
            return null;
        }
    }
}
