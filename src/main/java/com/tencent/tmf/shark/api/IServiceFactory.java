package com.tencent.tmf.shark.api;

/** Services a transport instance takes from its host: ciphers and threads. */
public interface IServiceFactory {
    ISharkCryptor getSharkCryptor();

    ISharkThreadPool getSharkThreadPool();
}
