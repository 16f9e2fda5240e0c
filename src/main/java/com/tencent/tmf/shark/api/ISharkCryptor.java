package com.tencent.tmf.shark.api;

/** The ciphers of the transport: the public-key cipher of the session key exchange and the packet cipher. */
public interface ISharkCryptor {
    byte[] asymmetricEncrypt(byte[] data, byte[] publicKey);

    byte[] symmetricEncrypt(byte[] data, byte[] key);

    byte[] symmetricDecrypt(byte[] data, byte[] key);
}
