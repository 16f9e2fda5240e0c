/* Stand-in for the Tencent COS SDK (com.tencent.cos): the cloud object store; see CosXmlSimpleService. */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
