package com.tencent.tmf.keymanager.api;

/** Named keys kept encrypted on the device. */
public interface IKeyManager {

    enum KeyType {
        AES_128(16), AES_256(32);

        private final int value;

        KeyType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    boolean createKey(String keyName, KeyType keyType);

    boolean createKey(String keyName, int keySize);

    boolean deleteKey(String keyName);

    boolean saveKey(String keyName, byte[] keyValue);

    byte[] getKey(String keyName);
}
