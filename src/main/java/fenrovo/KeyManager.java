/*
 * Holds the client's current symmetric session key and runs its exchange with the server, guarding
 * shared state with one lock. The constructor loads any stored key from the owner's outlet.
 * getSecretPair2 creates a random key, encrypts it with the configured public key, jce-encodes it
 * in a CsSecret and caches the pair, so repeated sends reuse it. parseSCSecret2 joins the server's
 * sessionId with the random key that was sent, then saves and broadcasts the result.
 * clearSecretKeyIfNeed2 drops the current key and the cached pair when they match an expired key,
 * so the next exchange starts with a new random key.
 */
package fenrovo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.tmf.shark.api.JceStructUtil;
import com.tencent.tmf.shark.api.SecretKey;
import com.tencent.tmf.shark.api.Shark;
import com.tencent.tmf.shark.api.SharkConfig;

import java.io.UnsupportedEncodingException;

/**
 Shark密钥管理类
 **/
public class KeyManager {
    private static final String TAG = "KeyManager";

    /**
     * Guards secretKey and secretPair; after construction the methods read and write them only
     * inside blocks on this object.
     */
    private final Object lock = new Object();
    /**
     * Supplies env (config, cryptor, algorithm choice) and the outlet that persists, loads and
     * clears keys.
     */
    private SharkNetwork owner;

    /**
     * Updated in place by load, saveSecretKey, the exchange start and clearing; the field itself
     * is never reassigned after the constructor.
     */
    private SecretKey secretKey;            // The secret key for encryption

    /**
     * Non-null means an exchange request has been built; it is reused until clearSecretKeyIfNeed2
     * sets it to null.
     */
    private Pair<String, byte[]> secretPair; // A cache for secret record


    // Constructor
    public KeyManager(Context context, SharkNetwork sharkNetwork) {
        owner = sharkNetwork;

        // Created empty so that load and later updates have an object to fill in even when the
        // outlet has no record.
        secretKey = new SecretKey();

        // Runs after owner is set, because load reads the outlet and the algorithm through it.
        load();
    }

    /**
     Get the secret key which is currently loaded
     **/

    public SecretKey getSecretKey() {
        synchronized (lock) {
            // Taken under the lock so it cannot interleave with a concurrent save or clear.
            return SecretKey.copy(secretKey);
        }
    }

    /**
     Get secret pair for start exchanging secret key

     @return secret pair of the random key and the jce bytes of CSSecret
     @throws SharkException if the encrypted random key or the jce bytes are empty,
     or the SM2 public key has a wrong length
     **/
    public Pair<String, byte[]> getSecretPair2(SharkNetwork.SharkSend send) throws SharkException {
        // Only the first call, or the first after a clear, builds a new pair; later calls take the
        // else branch.
        synchronized (lock) {
            if (secretPair == null) {
                int serverType = owner.env.builder.serverType;
                final SharkConfig authConfig = owner.env.builder.sharkOutlet.onGetSharkConfig();
                int eAlgo = authConfig.getASymmetricAlgorithm();
                String publicKey = authConfig.getPublicKey(serverType);
                String keyId = authConfig.getPublicKeyId(serverType);

                // The plain value stays in secretKey and secretPair; only its public-key-encrypted
                // bytes go into the CsSecret.
                String randomKey = RandomUtil.randomString(16);
                byte[] enc = null;

                CsSecret cssecret = new CsSecret();
                cssecret.ver = 1;
                cssecret.eAlgo = eAlgo;
                cssecret.keyId = keyId;
                // An encoding failure is only logged, which leaves enc null, so the empty check
                // below throws SharkException.
                try {
                    // AsymmetricCrypto, 对称密钥的非对称加密
                    enc = CryptoUtil.asymmetricEncrypt(ConvertUtil.stringToBytes(randomKey),
                            decodePublicKey(eAlgo, publicKey), owner.env.getSharkCryptor());
                } catch (UnsupportedEncodingException e) {
                    SharkLog.d(TAG, "[shark_e][secret_key]getSecretPair(), exception: " + e, e);
                }

                SharkLog.i(TAG, "[secret_key][shark_cryptor_type]getSecretPair(), 公钥加密新生成的随机密钥：" +
                        "\nrandomKey\t\t\t: " + SecretKey.conv(randomKey) +
                        "\ncsSecret.ver\t\t: " + cssecret.ver +
                        "\ncsSecret.eAlgo\t\t: " + asymmetricAlgoName(cssecret.eAlgo) +
                        "\ncsSecret.keyId\t\t: " + cssecret.keyId +
                        "\ncsSecret.enc\t\t: " + ConvertUtil.bytesToHex(enc) +
                        "\npublicKey\t\t\t: " + publicKey);

                // check the encrypted result
                if (enc == null || enc.length == 0) {
                    throw new SharkException("asymmetricEncrypt(), encrypted result is empty: " + enc);
                }

                // final secret object should be sent to server
                cssecret.enc = enc;

                // jce encode
                byte[] ret = JceStructUtil.jceStructToUTF8ByteArray(cssecret);
                if (ret == null || ret.length == 0) {
                    throw new SharkException("getSecret(), jce bytes of CSSecret is empty: " + ret);
                }
                // The session id is reset because the new random key has no server session until
                // parseSCSecret2 pairs them; the send records the key it carried.
                secretKey.symmetricAlgo = owner.env.getSymmetricAlgorithm();
                secretKey.randomKey = randomKey;
                secretKey.sessionId = null;
                send.secretKey = getSecretKey();

                secretPair = new Pair<>(randomKey, ret);
            } else {
                // The pair is reused, so the send is stamped with the cached random key and the
                // reply can be matched to the key that was actually sent.
                if (send.secretKey != null) {
                    if (send.secretKey.randomKey == null) {
                        SharkLog.i(TAG, "[shark_debug]getSecretPair(), sharkSend.secretKey.randomKey == null!" +
                                " sharkSeq: " + send.sharkSeq);
                    }
                    send.secretKey.randomKey = secretPair.first;
                }
            }

            // The same pair instance is returned on every call until it is cleared.
            return secretPair;
        }
    }

    /**
     * Returns null and leaves the stored state unchanged if decoding fails, the sessionId is
     * empty, or no random key can be found.
     */
    public SecretKey parseSCSecret2(byte[] secret, SecretKey sentKey) {
        VMTAudioTrackInfo sc = new VMTAudioTrackInfo();
        // The bytes are decoded into a VMTAudioTrackInfo, which supplies sessionId and expireTime;
        // null means decoding failed.
        sc = JceStructUtil.getJceStructInner(secret, sc, false);
        if (sc == null) {
            SharkLog.e(TAG, "[shark_e][secret_key_k] parseSCSecret(), decode SCSecret from jce got null!");
            return null;
        }
        String randomKey;
        boolean isRandomKeyFoundFromReq = false;
        if (TextUtils.isEmpty(sc.sessionId)) {
            SharkLog.e(TAG, "[shark_e][secret_key_k] parseSCSecret(), SCSecret.sessionId is empty:" +
                    " " + sc.sessionId);
            return null;
        }
        // use the randomKey which is named in request
        if (sentKey != null && sentKey.randomKey != null) {
            randomKey = sentKey.randomKey;
            isRandomKeyFoundFromReq = true;
        } else {
            // This is the fallback to the cached pair. For example, if sentKey is null and a clear
            // has already dropped the pair, there is no key to pair with and null is returned.
            synchronized (lock) {
                if (secretPair == null || secretPair.first == null) {
                    SharkLog.e(TAG, "[shark_e][secret_key_k] parseSCSecret(), " +
                            "cannot find randomKey for new sessionId: " + sc.sessionId);
                    return null;
                }
                randomKey = secretPair.first;
            }
        }
        SharkLog.i(TAG, "[secret_key_k] parseSCSecret(): " +
                "\nSCSecret.sessionId\t\t\t: " + sc.sessionId +
                "\nSCSecret.expire_time\t\t: " + sc.expireTime +
                "\nfor randomKey\t\t\t\t: " + SecretKey.conv(randomKey) +
                "\nisRandomKeyFoundFromReq\t: " + isRandomKeyFoundFromReq);
        // A new object is built here, and saveSecretKey copies its fields into secretKey under the
        // lock.
        SecretKey ret = new SecretKey();
        ret.symmetricAlgo = owner.env.getSymmetricAlgorithm();
        ret.randomKey = randomKey;
        ret.sessionId = sc.sessionId;



        // save secret key
        saveSecretKey(ret);


        return ret;
    }

    /**
     * Keys with an empty randomKey are ignored. For example, if the current key is "A" and key is
     * "A", the current key is wiped and the outlet is told. If only the cached pair holds "A",
     * just the pair is dropped and the outlet is not called.
     */
    public void clearSecretKeyIfNeed2(SecretKey key, int sharkSeq) {
        if (key == null || TextUtils.isEmpty(key.randomKey)) {
            return;
        }
        boolean clear = false;
        // check whether the expired key is the current one
        synchronized (lock) {
            // Only randomKey and sessionId are cleared; symmetricAlgo is kept.
            final String currentRandomKey = this.secretKey.randomKey;

            if (!TextUtils.isEmpty(currentRandomKey) &&
                    currentRandomKey.equals(key.randomKey)) {
                SharkLog.w(TAG, "[shark_w][secret_key_k]clearSecretKeyIfNeed(), " +
                        "过期的就是当前的密钥，清掉: " +
                        this.secretKey + " sharkSeq: " + sharkSeq);

                clear = true;

                this.secretKey.randomKey = null;
                this.secretKey.sessionId = null;
            }

            if (this.secretPair != null &&
                    this.secretPair.first != null &&
                    this.secretPair.first.equals(key.randomKey)) {
                SharkLog.i(TAG, "[shark_w][secret_key_k]clearSecretKeyIfNeed(), " +
                        "同时清除内存中的的缓存，使下次交换密钥时生成新的randomKey" +
                        ", 清掉的randomKey为: " + SecretKey.conv(secretPair.first) +
                        " sharkSeq: " + sharkSeq);

                secretPair = null;
            }
        }

        // The outlet is called after the lock is released, so its callback runs without holding
        // the lock.
        if (clear) {
            owner.getOutlet().onClearSecretKey(owner.env.getSymmetricAlgorithm());
        }
    }

    /**
     Save secret key to outlet
     **/
    private void saveSecretKey(SecretKey key) {
        synchronized (lock) {
            secretKey.symmetricAlgo = key.symmetricAlgo;
            secretKey.randomKey = key.randomKey;
            secretKey.sessionId = key.sessionId;
        }
        // Save secret key to outlet
        owner.getOutlet().onSaveSecretKey(key);

        // broadcast the new secret key
        broadcastSecretKeyGot2(Shark.getAppContext(), owner.env.builder.sharkPkg,
                0, key);
    }

    /**
     Load secret key from outlet
     **/
    private void load() {
        // The lookup is by the current symmetric algorithm; a null result leaves the empty key
        // from the constructor in place.
        SecretKey ret = owner.getOutlet().onGetSecretKey(owner.env.getSymmetricAlgorithm());
        if (ret != null) {
            synchronized (lock) {
                secretKey.symmetricAlgo = ret.symmetricAlgo;
                secretKey.randomKey = ret.randomKey;
                secretKey.sessionId = ret.sessionId;

                SharkLog.i(TAG, "[secret_key]load(), " +
                        ret);
            }
        } else {
            SharkLog.i(TAG, "[secret_key]load(), no record!");
        }
    }

    /**
     解码公钥
     **/
    private static byte[] decodePublicKey(int algorithm, String publicKey) throws SharkException {
        // Algorithm 0 keys are normalized and then Base64-decoded. Any other value is hex-decoded,
        // and for algorithm 1 the key must first be exactly 128 characters or SharkException is
        // thrown.
        if (algorithm == 0) {
            return Base64Codec.decode(CryptoUtil.normalizePublicKey(publicKey), 0);
        }
        if (algorithm == 1 && (publicKey == null || publicKey.length() != 128)) {
            throw new SharkException("SM2 public key must be 128 chars! actually: " + publicKey);
        }
        return ConvertUtil.hexToBytes(publicKey);
    }

    /**
     广播密钥协调的结果
     **/
    private static void broadcastSecretKeyGot2(Context context, String peerPackage, int errCode,
                                               SecretKey secretKey) {
        try {
            // Using this app's own package in both the action and setPackage limits delivery to
            // this app, and receivers must also hold Shark's permission string.
            String action = String.format("action.sk.got:%s", context.getPackageName());
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("k.s.p", peerPackage);
            intent.putExtra("k.rc", errCode);

            // Key fields are attached only when errCode is 0 and a key exists; otherwise the
            // intent carries just the peer package and the code.
            if (errCode == 0 && secretKey != null) {
                intent.putExtra("k.sc.a", secretKey.symmetricAlgo);
                intent.putExtra("k.sc.k", secretKey.randomKey);
                intent.putExtra("k.sc.s", secretKey.sessionId);
            }

            context.sendBroadcast(intent, Shark.getPermissionString());
        } catch (Throwable e) {
            SharkLog.d(TAG, "[shark_e][secret_key][shark_ipc]broadcastSecretKeyGot(): " + e, e);
        }
    }

    /**
     * Builds a log label, for example 1 gives "1=SM2", 0 gives "0=RSA", and 5 gives "5".
     */
    private static String asymmetricAlgoName(int eAlgo) {
        if (eAlgo == 1) {
            return eAlgo + "=SM2";
        } else {
            if (eAlgo == 0) {
                return eAlgo + "=RSA";
            }
            return "" + eAlgo;
        }
    }

    /**
     * Builds a label, for example 2 gives "2=SM4", 1 gives "1=XXTea", and 3 gives just "3".
     */
    public static String symmetricAlgoName(int sAlgo) {
        if (sAlgo == 2) {
            return sAlgo + "=SM4";
        } else {
            if (sAlgo == 1) {
                return sAlgo + "=XXTea";
            }
            return "" + sAlgo;
        }
    }
}
