package fenrovo;

import com.tencent.tmf.shark.api.ISharkCryptor;

/** The public-key side of the session key exchange. */
public class CryptoUtil {
    public static byte[] asymmetricEncrypt(byte[] data, byte[] publicKey, ISharkCryptor cryptor) {
        return cryptor.asymmetricEncrypt(data, publicKey);
    }

    /** The Base64 body of a public key given in PEM form or with line breaks. */
    public static String normalizePublicKey(String key) {
        return key == null ? "" : key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    }
}
