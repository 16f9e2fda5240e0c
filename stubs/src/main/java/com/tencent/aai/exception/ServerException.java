// Stand-in for the Tencent Cloud speech SDK (com.tencent.aai, a speech recognition service that is not served):
// an error answered by the service.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
