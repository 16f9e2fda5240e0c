// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// an error on the client side.
package com.tencent.aai.exception;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
