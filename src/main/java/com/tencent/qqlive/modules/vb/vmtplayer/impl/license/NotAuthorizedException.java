/*
 * An unchecked exception for a failed license check, so methods need not declare it.
 */
package com.tencent.qqlive.modules.vb.vmtplayer.impl.license;

/**
 * 播放器授权（license）校验未通过。
 */
public class NotAuthorizedException extends RuntimeException {
    public NotAuthorizedException(String message) {
        super(message);
    }
}
