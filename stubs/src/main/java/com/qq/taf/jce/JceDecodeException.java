// Stand-in for the JCE (TAF) codec library: the error of a malformed or incomplete stream.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
