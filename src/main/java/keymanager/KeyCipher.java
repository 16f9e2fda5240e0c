package keymanager;

/** Protects stored keys: encrypts them for storage and decrypts them on reading; null when that fails. */
public interface KeyCipher {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
